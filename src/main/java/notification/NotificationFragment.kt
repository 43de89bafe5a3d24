/*
 * Shows the in-app notification list inside HomeActivity. onAttach sets the context, host activity
 * and both view models. onViewCreated wires the LiveData observers, the follow receiver and the
 * adapter, and onResume clears the list and fetches the first page; later pages come from the
 * scroll listener. The callback classes route LiveData values and adapter events back into this
 * fragment's lateinit fields, so those fields must be set before any callback runs.
 */
package notification

import androidx.viewbinding.ViewBindings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters2.InAppNotificationAdapter
import app.broadcasts.FollowReceiver
import app.core.AppSession
import app.core.Logger2
import app.core.gone
import app.core.FragmentUtils.registerReceiver
import app.core.setOnClickAction
import app.core.visible
import app.databinding.LoadingListBinding
import app.launch.ProfileViewModel as UserViewModel
import app.launch.viewModel
import com.network.eight.R
import com.network.eight.database.entity.InAppNotificationModel
import com.network.eight.model.FollowLiveData
import com.network.eight.ui.home.HomeActivity
import kotlin.jvm.internal.FunctionAdapter
import paging.ScrollListener
import viewmodels.InAppNotificationViewModel

class NotificationFragment : Fragment() {
    lateinit var mContext: Context
    lateinit var notificationAdapter: InAppNotificationAdapter
    lateinit var notificationVm: InAppNotificationViewModel
    lateinit var parent: HomeActivity
    lateinit var userVm: UserViewModel

    /**
     * The layout is inflated once, on first access, without a parent, and kept for the fragment's
     * life. onCreateView therefore returns the same root each time the view is recreated.
     */
    val binding: LoadingListBinding by lazy {
        val view = layoutInflater.inflate(R.layout.fragment_notification, null, false)
        // id holds the view currently being looked up, so the exception at the end names the first
        // view that is missing.
        var id = R.id.ib_notification_back_icon
        val ibNotificationBackIcon = ViewBindings.findChildViewById(view, R.id.ib_notification_back_icon) as AppCompatImageButton?
        if (ibNotificationBackIcon != null) {
            id = R.id.pb_notification_progress
            val pbNotificationProgress = ViewBindings.findChildViewById(view, R.id.pb_notification_progress) as ProgressBar?
            if (pbNotificationProgress != null) {
                id = R.id.rv_notification_list
                val list = ViewBindings.findChildViewById(view, R.id.rv_notification_list) as RecyclerView?
                if (list != null) {
                    id = R.id.tv_notification_message
                    val tvNotificationMessage = ViewBindings.findChildViewById(view, R.id.tv_notification_message) as AppCompatTextView?
                    if (tvNotificationMessage != null) {
                        return@lazy LoadingListBinding(
                            view as ConstraintLayout,
                            ibNotificationBackIcon,
                            pbNotificationProgress,
                            list,
                            tvNotificationMessage
                        )
                    }
                }
            }
        }
        // The inflated layout lacks the view with this id
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Loads the next page with false as the second argument, where onResume passes true for its
     * first fetch.
     */
    val scrollListener: ScrollListener = object : ScrollListener() {
        override fun onLoadMore() {
            this@NotificationFragment.notificationVm.fetchNotifications(this@NotificationFragment.mContext, false)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        this.mContext = context
        // The host must be a HomeActivity, otherwise this cast throws ClassCastException.
        this.parent = context as HomeActivity
        this.notificationVm = viewModel(InAppNotificationViewModel())
        this.userVm = viewModel(UserViewModel())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDestroyView() {
        try {
            // Registered in onViewCreated. Unregistering a receiver that is not registered throws;
            // the error is logged and onDestroyView still runs.
            mContext.unregisterReceiver(followReceiver)
        } catch (e: Exception) {
            Logger2.logException(e)
        }

        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Each resume starts from an empty list. The message is hidden, the progress bar is shown,
        // the scroll listener is reset to loading with previousTotal 0 so paging counts from the
        // new list, and then the first page is fetched.
        binding.tvNotificationMessage.gone()
        binding.pbNotificationProgress.visible()

        scrollListener.loading = true
        scrollListener.previousTotal = 0

        // notificationAdapter is assigned in onViewCreated, which runs before onResume.
        notificationAdapter.updateList(ArrayList())
        notificationVm.fetchNotifications(mContext, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.ibNotificationBackIcon.setOnClickAction {
            parent.toggleFragmentContainer(false)
        }

        // Listens for the followersUpdated broadcast. onDestroyView unregisters it.
        followReceiver.registerReceiver(mContext, arrayOf("followersUpdated"))

        // Observers are bound to viewLifecycleOwner, so they stop with the view and are added
        // again on each onViewCreated.
        AppSession.premiumFlag.observe(viewLifecycleOwner, FunctionObserver(NotificationCallback(this, 0)))

        notificationVm.notificationsData.observe(viewLifecycleOwner, FunctionObserver(EmptyStateCallback(this, 2)))
        notificationVm.errorMessageData.observe(viewLifecycleOwner, FunctionObserver(EmptyStateCallback(this, 0)))

        userVm.messageLiveData.observe(viewLifecycleOwner, FunctionObserver(NotificationCallback(this, 3)))

        // A new adapter is built on each onViewCreated. Its callbacks are NotificationCallback
        // types 1 and 2, FollowAction, EmptyStateCallback type 1, and a callback that only casts
        // its argument to String.
        notificationAdapter = InAppNotificationAdapter(
            mContext,
            NotificationCallback(this, 1),
            FollowAction(this),
            EmptyStateCallback(this, 1),
            IgnoreStringLambda.instance,
            NotificationCallback(this, 2),
        )

        binding.list.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(mContext)
            adapter = notificationAdapter
            // The kept binding keeps this list across views, so its divider and load-more listener
            // are added only once.
            if (itemDecorationCount == 0) {
                addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL))
                addOnScrollListener(scrollListener)
            }
        }

        // Called here once and again by the premium-flag observer.
        updatePadding()
    }

    /**
     * Bottom padding is the player space dimension while the parent reports streaming, and 0
     * otherwise.
     */
    fun updatePadding() {
        val spaceSize =
            if (parent.isStreamingNow()) {
                resources.getDimensionPixelSize(R.dimen.space_size_player)
            } else 0
        binding.list.setPadding(
            0,
            0,
            0,
            spaceSize
        )
    }

    /**
     * Runs with the broadcast payload. If a follow was started from this list, it finds that
     * notification's row and sets its user's isFollowing to whether the new button text equals the
     * unfollow string. It then redraws only that row.
     */
    val followReceiver: FollowReceiver = FollowReceiver({
        val followLiveData = it as FollowLiveData

        Logger2.log("FOLLOWERS UPDATED IN APP NOTIFICATION $followLiveData", "BROADCAST")

        notificationVm.followNotificationId?.let { notificationId ->
            val item = notificationAdapter.items.find { (it as InAppNotificationModel).notificationId == notificationId } ?: return@let
            val position = notificationAdapter.items.indexOf(item)
            if (position >= 0) {
                (notificationAdapter.items[position] as InAppNotificationModel).user.isFollowing = followLiveData.textToChange == notificationAdapter.mContext.getString(R.string.unfollow)
                notificationAdapter.notifyItemChanged(position)
            }
        }
    })

    /**
     * Adapts a one-argument function to a LiveData Observer. Equality and hash follow the wrapped
     * function, so two wrappers count as the same observer only when their functions are equal.
     */
    class FunctionObserver(private val function: Function1<Any?, *>) : Observer<Any?>, FunctionAdapter {
        override fun getFunctionDelegate() = function

        override fun onChanged(value: Any?) {
            function.invoke(value)
        }

        override fun equals(other: Any?): Boolean {
            // Only another observer that also exposes a function delegate can be equal.
            if ((other is Observer<*>) && (other is FunctionAdapter)) {
                return function == other.getFunctionDelegate()
            }
            return false
        }

        override fun hashCode() = function.hashCode()
    }
}
