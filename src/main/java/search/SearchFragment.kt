/*
 * Runs the search screen inside HomeActivity by wiring LiveData from SearchViewModel,
 * PublishedContentUtils and AppSession to small callback objects whose integer type picks the
 * reaction. Those callbacks call back into this fragment's public methods. One busy dialog is
 * shown while content loads and is dismissed by loading-state, navigation or error results.
 * Clearing the search box resets both child containers and cancels pending work. Pending work is
 * also cancelled on pause, by disposing repository observers and clearing the main-thread handler
 * that holds delayed searches.
 */
package search

import android.os.Bundle
import android.view.WindowManager
import androidx.lifecycle.Observer
import app.analytics.WebEngageTracker
import app.core.ActionAfterDetail
import app.core.AppSession
import app.core.resolveContentKind
import com.network.eight.database.entity.SearchEntity
import com.network.eight.model.AudioData
import app.core.ContentSource
import app.core.FragmentUtils
import app.core.FragmentUtils.hideKeyboard
import app.core.Logger2
import app.core.getFragmentDimension
import app.core.getTrimmedText
import app.core.gone
import app.core.setOnClickAction
import app.core.visible
import app.databinding.SearchScreenBinding2
import app.dialogs.BusyDialog
import app.premium.prompt.DallaLixFragment
import app.launch.viewModel
import app.scroll.LoadMoreScrollListener
import app.search.SearchFragment as BrowseByCategoryFragment
import app.midenex.PublishedContentUtils
import com.network.eight.R
import com.network.eight.ui.home.HomeActivity
import app.home.search.SearchViewModel

class SearchFragment : androidx.fragment.app.Fragment() {

    lateinit var searchVm: SearchViewModel
    lateinit var parentActivity: HomeActivity
    lateinit var mContext: android.content.Context
    var busyDialog: BusyDialog? = null
    var textWatcher: android.text.TextWatcher? = null

    /**
     * SearchFragmentCallback posts delayed search tasks here, and cancelPendingRequests removes
     * all of them at once.
     */
    val mainHandler: android.os.Handler by lazy {
        android.os.Handler(android.os.Looper.getMainLooper())
    }

    /**
     * Inflated once per fragment instance with no parent, so onCreateView returns the same root
     * view each time the view is created.
     */
    val binding: SearchScreenBinding2 by lazy {
        SearchScreenBinding2.bind(layoutInflater.inflate(R.layout.search_screen, null, false))
    }

    /**
     * Created directly rather than through the viewModel helper, so it lives exactly as long as
     * this fragment object.
     */
    val trendingViewModel: PublishedContentUtils by lazy {
        PublishedContentUtils()
    }

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        this.mContext = context
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than HomeActivity.
        parentActivity = context as HomeActivity
        searchVm = this.viewModel(SearchViewModel()) as SearchViewModel
    }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View {
        return binding.root
    }

    /**
     * Each callback's second argument selects its branch, for example SearchResultCallback 0
     * toggles the busy dialog and 1 opens the view-all screen. Every observer is tied to
     * viewLifecycleOwner, so it stops when the view is destroyed.
     */
    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        AppSession.premiumFlag.observe(
            viewLifecycleOwner,
            Observer(SearchFragmentCallback(this, 0))
        )
        trendingViewModel.continueListeningLiveData.observe(
            viewLifecycleOwner,
            Observer(FragmentCallback(this, 0))
        )
        trendingViewModel.downloadErrorMessage.observe(
            viewLifecycleOwner,
            Observer(MessageCallback(this, 0))
        )
        searchVm.run {
            loadingState.observe(viewLifecycleOwner, Observer(SearchResultCallback(this@SearchFragment, 0)))
            songNavigation.observe(viewLifecycleOwner, Observer(SearchFragmentCallback(this@SearchFragment, 1)))
            fragmentNavigation.observe(viewLifecycleOwner, Observer(FragmentCallback(this@SearchFragment, 1)))
            errorMessage.observe(viewLifecycleOwner, Observer(MessageCallback(this@SearchFragment, 1)))
            contentLiveData.observe(
                viewLifecycleOwner,
                Observer(SearchResultCallback(this@SearchFragment, 1))
            )
            songNavigationEvent.observe(
                viewLifecycleOwner,
                Observer(SearchFragmentCallback(this@SearchFragment, 2))
            )
        }
        updatePadding()
        binding.run {
            ivSearchBackIcon.setOnClickAction { app.callbacks.ActionDispatcher(this@SearchFragment, 18)() }
            tvSearchSearchBox.setOnClickAction {
                app.callbacks.SwitchLambda(this@SearchFragment, 24)()
            }
        }
        // The box is cleared and the default child screens are placed before recommendation tags
        // are requested.
        resetSearchViews()
        searchVm.getSearchRecommendationTags(mContext)
    }

    fun showBusyDialog() {
        Logger2.log("SHOWING BUSY DIALOG", "SEARCH")
        // Dismissing first means a dialog that is already visible is not shown twice, and the
        // single instance is created once and then reused.
        dismissBusyDialog()
        if (busyDialog == null) {
            busyDialog = BusyDialog(requireActivity(), null)
        }
        busyDialog?.show()
    }

    /** Opens the content a trending search entry stands for. */
    fun onTrendingTagClicked(contentId: String) {
        // The dialog stays up until continueListeningLiveData or downloadErrorMessage reaches its
        // type-0 callback, both of which dismiss it.
        showBusyDialog()
        trendingViewModel.loadSourceContent(mContext, contentId, ContentSource.SEARCH, getString(R.string.search))
    }

    /** Saves the search as a recent one, then opens or plays the episode as [action] says. */
    fun openEpisode(audioData: AudioData, search: SearchEntity, action: ActionAfterDetail) {
        // Without publishContent the method returns before saving anything, so no recent search is
        // stored and nothing plays.
        val content = audioData.publishContent ?: return
        // The search is stored locally before playback is requested.
        searchVm.insertSearchDataLocally(mContext, false, search)
        searchVm.playEpisode(mContext, audioData.songId, resolveContentKind(content), action, getString(R.string.search))
    }

    /** Shows the premium prompt over the search screen. */
    fun openPremiumScreen() {
        DallaLixFragment().show(childFragmentManager, "premiumDialogTag")
    }

    fun dismissBusyDialog() {
        // The instance is kept rather than set to null, so showBusyDialog can reuse it.
        if (busyDialog != null) {
            Logger2.log("DISMISSING BUSY DIALOG", "SEARCH")
            if (busyDialog?.isShowing == true) {
                busyDialog?.dismiss()
            }
        }
    }

    fun onSearchTextChanged() {
        val currentText = binding.etSearchSearchBox.getTrimmedText()
        // Only an empty trimmed text acts here. For example, "   " trims to length 0, which resets
        // the screen and cancels requests; any other text is left alone.
        if (currentText.length == 0) {
            resetSearchViews()
            cancelPendingRequests()
        }
    }

    override fun onPause() {
        super.onPause()
        parentActivity.hideKeyboard()
        // Leaving the screen disposes in-flight repository requests and drops any delayed search
        // that has not yet run.
        cancelPendingRequests()
    }

    fun resetSearchViews() {
        binding.run {
            parentActivity.hideKeyboard()
            llSearchTypingBoxLayout.gone()
            tvSearchSearchBox.visible()
            // The watcher is removed before setText("") so clearing the box is not reported to it,
            // and it is not added back here.
            val localTextWatcher = textWatcher
            if (localTextWatcher != null) {
                etSearchSearchBox.removeTextChangedListener(localTextWatcher)
            }
            etSearchSearchBox.setText("")
            fcvSearchChildContainer.visible()
            // Both child containers get fresh fragments from searchVm. The one placed in
            // R.id.filter_fragment is what setLoadMoreListener looks for as
            // BrowseByCategoryFragment.
            FragmentUtils.replaceFragment(
                this@SearchFragment,
                searchVm.exposedRepository,
                R.id.searchContainerView
            )
            fcvSearchBrowseByCategoryContainer.visible()
            FragmentUtils.replaceFragment(
                this@SearchFragment,
                searchVm.rssRepository,
                R.id.filter_fragment
            )
        }
    }

    fun cancelPendingRequests() {
        try {
            with(searchVm.searchRepository) {
                // Either observer may be null when no request has run, and the ?. calls skip a
                // null one.
                carouselObserver?.dispose()
                requestObserver?.dispose()
            }
            // A null token removes every callback and message posted to this handler, including
            // delayed searches from SearchFragmentCallback.
            mainHandler.removeCallbacksAndMessages(null)
        } catch (error: Exception) {
            Logger2.logException(error)
        }
    }

    fun setBrowseByCategoryVisible(isVisible: Boolean) {
        try {
            if (isVisible) binding.fcvSearchBrowseByCategoryContainer.visible() else binding.fcvSearchBrowseByCategoryContainer.gone()
        } catch (error: Exception) {
            Logger2.logException(error)
        }
    }

    fun setChildContainerVisible(isVisible: Boolean) {
        with(binding) {
            if (isVisible) fcvSearchChildContainer.visible() else fcvSearchChildContainer.gone()
        }
    }

    /**
     * @param isEnabled whether more category results are loaded while scrolling.
     */
    fun setLoadMoreListener(isEnabled: Boolean) {
        // Passing null removes any earlier listener, so disabling stops load-more paging.
        binding.scrollView.setOnScrollChangeListener(
            if (isEnabled) {
                object : LoadMoreScrollListener(false) {
                    override fun onLoadMore() {
                        val childFragment =
                            childFragmentManager.findFragmentById(R.id.filter_fragment)

                        // Paging runs only when the filter container holds
                        // BrowseByCategoryFragment and its adapter has a selected category;
                        // otherwise the scroll event is ignored.
                        if (childFragment != null && childFragment is BrowseByCategoryFragment) {
                            val exposedFragment = childFragment
                            val categoryAdapter = exposedFragment.categoryAdapter
                            val categoryData = categoryAdapter.getSelectedValue()

                            if (categoryData != null) {
                                Logger2.log("LOAD MORE CATEGORY RESULT", "SEARCH")
                                exposedFragment.fetchSearchResults(categoryData, true)
                            }
                        }
                    }
                }
            } else {
                null
            }
        )
    }

    fun updatePadding() {
        // Bottom padding equals the player_stub_margin dimension while streaming and 0 otherwise.
        // It is recomputed on view creation and whenever premiumFlag emits.
        val paddingInPixels = if (parentActivity.isStreamingNow()) {
            getFragmentDimension(R.dimen.player_stub_margin, this)
        } else {
            0
        }
        Logger2.info("UPDATING PADDING IN SEARCH FRAGMENT $paddingInPixels")
        binding.contentLayout.setPadding(0, 0, 0, paddingInPixels)
    }

    override fun onResume() {
        super.onResume()
        WebEngageTracker.trackScreen("search")
        // The host window's soft input mode is set to adjust-pan on every resume.
        parentActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }
}
