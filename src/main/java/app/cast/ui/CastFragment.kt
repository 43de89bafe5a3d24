/*
 * Shows the participants of a published content item, passed in the arguments, as a user list.
 * onAttach must run first: it stores the context, host activity and view models that onViewCreated
 * uses. The request uses the signed-in client for registered users and a public Retrofit API for
 * everyone else. Success and error land in castVm.contentLive and castVm.messageLive through
 * CastItemCallback modes 5 and 6. The observers then fill the list or show a message through modes
 * 2 and 3. Follow broadcasts update the adapter in place, and the bottom padding follows the
 * host's streaming state.
 */
package app.cast.ui

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.action.ActionHandler
import app.adapters2.UserListAdapter2
import app.api.service.ExposedApi
import app.api.service.NetworkUtils
import network.ApiClient
import app.broadcasts.FollowReceiver as FollowBroadcastReceiver
import app.bundle2.getPublishedContentData
import app.callbacks4.ApiErrorHandler
import app.callbacks4.ResultHandler as ApiSuccessHandler
import app.callbacks4.ConsumerWrapper
import app.callbacks4.TransformingConsumer
import app.core.ContentType
import app.core.Logger
import app.core.getFragmentDimension
import app.core.AppSession
import app.core.gone
import app.core.FragmentUtils.registerReceiver
import app.core.setMarginsOptional
import app.core.show
import app.databinding.ShareListBinding
import app.dialogs.BusyDialog
import app.api.service.RetrofitProvider
import com.network.eight.R
import com.network.eight.model.FollowLiveData
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.UserEntity
import com.network.eight.model.isUserRegistered
import com.network.eight.ui.home.HomeActivity
import com.network.eight.ui.home.menuFragments.shows.viewModels.CastViewModel
import app.launch.ProfileViewModel as UserViewModel
import app.launch.viewModel
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.Disposable
import kotlin.jvm.internal.FunctionAdapter

class CastFragment : Fragment() {

    /**
     * The context and view models are set in onAttach. castAdapter is set only in onViewCreated
     * when the arguments hold an item, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    lateinit var parentActivity: HomeActivity
    lateinit var castVm: CastViewModel
    lateinit var userVm: UserViewModel
    lateinit var castAdapter: UserListAdapter2
    /**
     * dismissProgressDialog does nothing while this is null.
     */
    var progressDialog: BusyDialog? = null
    /**
     * Holds the participants request so onDestroyView can cancel it.
     */
    private var participantsDisposable: Disposable? = null
    /**
     * Inflated on first access and then reused, so onCreateView always returns this one root.
     */
    val binding: ShareListBinding by lazy { ShareListBinding.inflate(layoutInflater) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
        // Throws ClassCastException if the host is not a HomeActivity.
        parentActivity = mContext as HomeActivity
        castVm = viewModel(CastViewModel())
        userVm = viewModel(UserViewModel())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * Each follow broadcast closes any progress dialog and passes the new follow data to
     * castAdapter, which is assigned right after the receiver is registered.
     */
    private val followReceiver: FollowBroadcastReceiver =
        FollowBroadcastReceiver({ followData: FollowLiveData ->
            dismissProgressDialog()
            Logger.debug("FOLLOWERS UPDATED CAST FRAGMENT $followData", "BROADCAST")
            castAdapter.updateFollow(followData)
        })

    override fun onDestroyView() {
        // Cancels a pending request so its result is no longer delivered once the view is gone.
        participantsDisposable?.dispose()
        participantsDisposable = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The receiver is registered only when the arguments hold an item, so unregistering can
        // throw IllegalArgumentException. The exception is logged and ignored.
        try {
            mContext.unregisterReceiver(followReceiver)
        } catch (e: Exception) {
            Logger.logException(e)
        }
        super.onDestroy()
    }

    fun dismissProgressDialog() {
        // A null dialog compares as not showing.
        if (progressDialog?.isShowing() == true) {
            progressDialog?.dismiss()
        }
    }

    /**
     * Turns a Function1 into a LiveData Observer. equals and hashCode use the wrapped function, so
     * two wrappers of the same function instance compare equal.
     */
    class FunctionObserver(private val function: Function1<Any?, Unit>) :
        Observer<Any?>, FunctionAdapter {
        override fun onChanged(value: Any?) {
            function(value)
        }

        override fun equals(other: Any?): Boolean {
            return other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate
        }

        override fun getFunctionDelegate(): Function<*> = function

        override fun hashCode(): Int {
            return function.hashCode()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reapplies the list padding each time the premium flag emits. Mode 0 ignores the value.
        AppSession.premiumFlag
            .observe(
                viewLifecycleOwner,
                FunctionObserver(CastItemCallback(this, 0))
            )

        // Mode 2 hides the spinner and submits the user list to the adapter.
        castVm.contentLive.observe(
            viewLifecycleOwner, FunctionObserver(
                CastItemCallback(
                    this,
                    2
                )
            )
        )

        // Mode 3 hides the spinner and shows the message text in place of the list.
        castVm.messageLive.observe(
            viewLifecycleOwner, FunctionObserver(
                CastItemCallback(
                    this, 3
                )
            )
        )

        // Mode 4 closes the progress dialog and shows a toast for a non-null message.
        userVm.messageLiveData.observe(
            viewLifecycleOwner,
            FunctionObserver(CastItemCallback(this, 4))
        )

        arguments?.let {
            // On API 33 and later, the typed helper reads the item. Older versions use the
            // deprecated getParcelable on the "data" key, and a safe cast gives null for any other
            // type.
            val item = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getPublishedContentData() as PublishedContentListItem?
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>("data") as? PublishedContentListItem
            }

            // With no item, nothing else is set up: no receiver, no adapter, no request and no
            // padding.
            if (item != null) {
                castVm.contentData = item
                it.getBoolean("arg1", false)
                followReceiver.registerReceiver(
                    mContext,
                    arrayOf("followersUpdated")
                )

                // A tap on a user reaches CastItemCallback mode 1, which falls to its else branch
                // and opens ProfileFragment for registered users.
                castAdapter = UserListAdapter2(
                    mContext,
                    CastItemCallback(this, 1),
                    ActionHandler(this, 5)
                )
                binding.list.let { list ->
                    list.setHasFixedSize(false)
                    list.setLayoutManager(LinearLayoutManager(mContext))
                    val mainPadding = getFragmentDimension(
                        R.dimen.padding_main,
                        this@CastFragment
                    )
                    list.setMarginsOptional(
                        mainPadding, mainPadding, mainPadding
                    )
                    list.setNestedScrollingEnabled(false)
                    list.setAdapter(castAdapter)
                }

                Logger.info("Fetching participants")
                // The spinner stays visible until mode 2 or mode 3 hides it.
                binding.lavRecyclerProgress.show()
                binding.tvRecyclerMessage.gone()
                if (NetworkUtils.isNetworkConnected(mContext)) {
                    // A null contentType becomes PUBLISH_RECORD, which selects the
                    // record-participants endpoint. A name that is not a ContentType constant
                    // makes valueOf throw IllegalArgumentException.
                    val contentType = ContentType.valueOf(
                        castVm.contentData.contentType
                            ?: ContentType.PUBLISH_RECORD.name
                    )
                    val contentId = castVm.contentData.id
                    // Mode 5 stores the list in contentLive, which triggers mode 2. Mode 6 stores
                    // the ErrorBody message in messageLive, which triggers mode 3.
                    val onSuccess = CastItemCallback(this, 5)
                    val onError = CastItemCallback(this, 6)
                    // Registered users use the signed-in client, everyone else the public API
                    val participants: Single<ArrayList<UserEntity>> = if (isUserRegistered()) {
                        if (contentType == ContentType.PUBLISH_RECORD) {
                            ApiClient.getApiService().getRecordParticipants(contentId)
                        } else {
                            ApiClient.getApiService().getParticipants(contentId)
                        }
                    } else if (contentType == ContentType.PUBLISH_RECORD) {
                        // A new Retrofit instance is built for each unregistered request.
                        RetrofitProvider().createRetrofit("https://api.example/")
                            .create(ExposedApi::class.java)
                            .getRecordParticipants(contentId)
                    } else {
                        RetrofitProvider().createRetrofit("https://api.example/")
                            .create(ExposedApi::class.java)
                            .getParticipants(contentId)
                    }
                    // The request runs on the io scheduler, and results come back on the main
                    // thread. This is required because modes 5 and 6 set LiveData values directly,
                    // and setValue only works on the main thread.
                    participantsDisposable = participants
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                            TransformingConsumer(
                                ApiSuccessHandler(onError, mContext, onSuccess), 15
                            ),
                            ConsumerWrapper(
                                { ApiErrorHandler({ onError(it) }, mContext, 3)(it) }, 17
                            )
                        )
                } else {
                    // postValue reaches the mode 3 observer, which hides the spinner and shows the
                    // no-connection text.
                    castVm.messageLive
                        .postValue(mContext.getString(R.string.no_internet_connection))
                }
                // Applied once here. After that, the premiumFlag observer reapplies it.
                updatePadding()
            }
        }
    }

    fun updatePadding() {
        // While the host is streaming, the bottom padding equals live_play_height. Otherwise it is
        // reset to 0.
        val padding = if (parentActivity.isStreamingNow()) {
            resources.getDimensionPixelSize(
                R.dimen.live_play_height
            )
        } else 0
        Logger.debug("Updated padding in CastFragment $padding", "PADDING")
        binding.list.setPadding(0, 0, 0, padding)
    }

    companion object Factory {
        /**
         * Stores the item under "data", the key that the pre-API 33 path reads back in
         * onViewCreated.
         */
        fun newInstance(data: PublishedContentListItem): CastFragment {
            val fragment = CastFragment()
            val args = Bundle()
            args.putParcelable("data", data)
            args.putBoolean("arg1", false)
            fragment.arguments = args
            return fragment
        }
    }
}
