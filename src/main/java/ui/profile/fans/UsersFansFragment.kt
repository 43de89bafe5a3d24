/*
 * Lists a user's followers or following in two tabs, with a search box that filters the loaded
 * list. onViewCreated reads the user and starting tab from the arguments, prepares the view model,
 * then sets refreshing. The refreshing observer either builds the whole screen and starts the
 * first load or, on false, shows an error dialog that returns to the parent. reloadFans clears the
 * list and paging state and starts the load for the current tab, and a broadcast receiver calls it
 * again on "followersUpdated". The receiver is registered in onViewCreated and unregistered in
 * onDestroy.
 */
package ui.profile.fans

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters2.UserAdapter
import app.broadcasts.FollowReceiver
import app.core.FragmentUtils.registerReceiver
import app.core.Logger2
import app.core.Logger2.showOkDialog
import app.core.gone
import app.core.resetTabTextColor
import app.core.setOnClickAction
import app.core.setTabTextColorActive
import app.core.show
import app.databinding.SearchScreenBinding
import app.databinding.ShareListBinding
import app.databinding.TextOnlyBinding
import app.launch.viewModel
import com.google.android.material.tabs.TabLayout
import com.network.eight.R
import com.network.eight.model.FollowLiveData
import com.network.eight.model.UserEntity
import com.network.eight.ui.home.HomeActivity
import app.profile.ProfileFragment
import app.profile2.FansListViewModel as UsersFansViewModel

class UsersFansFragment : Fragment() {
    val binding by lazy { SearchScreenBinding.inflate(layoutInflater) }
    lateinit var recyclerBinding: ShareListBinding
    private lateinit var parentFrag: ProfileFragment
    private lateinit var parentActivity: HomeActivity
    private lateinit var mContext: Context
    /**
     * Delays search filtering on the main thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    val viewModel: UsersFansViewModel by lazy {
        viewModel(UsersFansViewModel()) as UsersFansViewModel
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
        // Both casts throw unless this fragment sits under a ProfileFragment inside HomeActivity.
        parentFrag = parentFragment as ProfileFragment
        parentActivity = this.mContext as HomeActivity
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered, for example if the fragment is destroyed before onViewCreated ran, so
            // the failure is only logged.
            mContext.unregisterReceiver(followReceiver)
        } catch (e: Exception) {
            Logger2.logException(e)
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must be assigned before the loading and message observers below touch recyclerBinding.
        recyclerBinding = binding.emptyState
        followReceiver.registerReceiver(
            mContext, arrayOf(
                "followersUpdated"
            )
        )
        // All screen setup happens only once refreshing turns true, which the argument check at
        // the end of this method decides.
        viewModel.refreshing.observe(viewLifecycleOwner) { refreshing ->
            if (refreshing) {
                recyclerBinding.list.apply {
                    setHasFixedSize(false)
                    layoutManager = LinearLayoutManager(mContext)
                    isNestedScrollingEnabled = false
                    adapter = viewModel.userAdapter
                }
                binding.searchInput.setChangeListener { text ->
                    mainHandler.postDelayed({ viewModel.userAdapter.updateUsers(viewModel.fans.filter { it.getFullName(mContext).contains(text, true) }) }, 500)
                }
                // The streaming state picks the larger bottom margin so the list clears the extra
                // bar.
                val bottomPadding = if (parentActivity.isStreamingNow()) {
                    resources.getDimensionPixelOffset(R.dimen.bottomNavMarginWithOffset)
                } else {
                    resources.getDimensionPixelOffset(R.dimen.bottomNavMargin)
                }
                Logger2.info("UPDATING PADDING IN USERS FAN FRAGMENT $bottomPadding")
                binding.contentContainer.setPadding(0, 0, 0, bottomPadding)
                binding.clearButton.setOnClickListener {
                    binding.searchInput.setData("")
                }
                binding.subtitleText.text = viewModel.userData.getFullName(mContext)
                // Tapping the title reruns the current tab's load without clearing the list first.
                binding.titleText.setOnClickAction {
                    when (viewModel.pageIndex) {
                        0 -> viewModel.loadFans(mContext)
                        1 -> viewModel.loadMoreFans(mContext)
                    }
                }
                // Index 0 shows the followers count and index 1 the following count, matching the
                // pageIndex values used for loading.
                val titles = listOf(
                    getString(
                        R.string.follows_title,
                        viewModel.userData.followers,
                        getString(R.string.followers)
                    ), getString(
                        R.string.follows_title,
                        viewModel.userData.following, getString(R.string.following)
                    )
                )
                // Listeners and tabs are removed first, so a repeated refreshing=true rebuilds the
                // tabs instead of duplicating them.
                binding.tabs.clearOnTabSelectedListeners()
                binding.tabs.removeAllTabs()
                for (tabTitle in titles) {
                    val tabLabel = TextOnlyBinding.inflate(LayoutInflater.from(mContext))
                    tabLabel.textView.text = tabTitle
                    binding.tabs.apply {
                        val tab =
                            newTab().also {
                                it.customView = tabLabel.rootView
                            }
                        addTab(tab)
                    }
                }
                // Runs before the listener is attached, so selecting the starting tab here does
                // not fire onTabSelected and trigger a second load. With position 1 in the
                // arguments, tab 1 is selected and loadMoreFans runs once.
                reloadFans(true)
                binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        Logger2.info("FANS TAB SELECTED ${tab?.position}")
                        tab?.run {
                            val position =
                                tab.position
                            // pageIndex must be updated before reloadFans reads it.
                            viewModel.pageIndex = position
                            reloadFans(false)
                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        tab?.run {
                            val position =
                                tab.position
                            binding.tabs.setTabTextColorActive(mContext, position)
                        }
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {
                        Logger2.info("TAB RESELECTED ${tab?.position}")
                    }
                })
            } else {
                mContext.showOkDialog(getString(R.string.error_loading_details)) {
                    parentFrag.goBack()
                }
            }
        }

        // Any message also ends the loading state, so the spinner hides and the text appears.
        viewModel.message.observe(viewLifecycleOwner) {
            viewModel.loading.value = false
            recyclerBinding.tvRecyclerMessage.text = it
        }
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (!loading) {
                recyclerBinding.lavRecyclerProgress.gone()
                recyclerBinding.tvRecyclerMessage.show()
            } else {
                recyclerBinding.lavRecyclerProgress.show()
                recyclerBinding.tvRecyclerMessage.gone()
            }
        }
        val args = arguments
        if (args != null) {
            // From API 33 the typed getParcelable is used. Older versions read untyped and
            // safe-cast, so a value of another type becomes null and leads to the error path.
            val userData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable("data", UserEntity::class.java)
            } else {
                args.getParcelable<Parcelable>("data") as? UserEntity
            }
            if (userData != null) {
                viewModel.userData = userData
                // A missing "position" starts on the followers tab.
                viewModel.pageIndex = args.getInt("position", 0)
                // The adapter must exist before refreshing is set, because the observer attaches
                // it to the list and the search filter uses it.
                viewModel.userAdapter = UserAdapter(mContext) { user ->
                    // A row opens that user's profile over the current screen.
                    parentActivity.addFragmentWithTag(ProfileFragment().apply {
                        arguments = Bundle().apply { putString("userId", user.userId) }
                    }, "profileFragment")
                }
                // Set last, after userData, pageIndex and the adapter are in place, since the
                // observer reads all three.
                viewModel.refreshing.value = true
            } else {
                viewModel.refreshing.value = false
            }
        } else {
            viewModel.refreshing.value = false
        }
    }

    /**
     * Resets the list to an empty state and loads the tab at viewModel.pageIndex. isFirst is true
     * only for the initial call, which also selects that tab.
     */
    fun reloadFans(isFirst: Boolean) {
        val pageIndex =
            viewModel.pageIndex
        binding.titleText.gone()
        recyclerBinding.lavRecyclerProgress.show()
        recyclerBinding.tvRecyclerMessage.gone()
        // Clearing the list and resetting hasMore and lastKey makes the load start without a
        // previous key, instead of appending to the other tab's results.
        viewModel.userAdapter.updateUsers(ArrayList())
        viewModel.hasMore = true
        viewModel.lastKey = null
        binding.tabs.let {
            if (isFirst) {
                // Later calls come from a tab that is already selected, so selection is skipped.
                it.getTabAt(pageIndex)?.select()
            }
            binding.tabs.resetTabTextColor(mContext, pageIndex)
            when (pageIndex) {
                0 -> {
                    viewModel.loadFans(mContext)
                }
                1 -> {
                    viewModel.loadMoreFans(mContext)
                }
            }
        }
    }

    /**
     * The broadcast's FollowLiveData is ignored, and any update simply reloads the current tab
     * from scratch.
     */
    private val followReceiver =
        FollowReceiver({ followData: FollowLiveData ->
            reloadFans(false)
        })
}
