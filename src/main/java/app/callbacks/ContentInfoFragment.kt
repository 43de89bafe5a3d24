/*
 * Shows one series and keeps its header, tabs, trailer and child pages in step with the lifecycle.
 * The view model loads the series from the arguments; its loading state drives setupContent, which
 * binds the header, opens the current tab and starts the episodes, subscription, recommendation
 * and trailer requests. The trailer player is built only after its detail request returns, and
 * releaseTrailer cancels that request before it releases the player. The pause, stop, collapse and
 * replies flags together decide whether onExpanded and onResume may restart the trailer.
 * updateContent reuses the same screen for another series by clearing the tabs and reloading the
 * view model.
 */
package app.callbacks

import com.network.eight.model.AudioData
import io.reactivex.rxjava3.core.Single
import android.content.Context
import com.network.eight.callbacks.ContentRatingCallback
import com.network.eight.model.RateResponse
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.api.service.AudioService
import app.api.service.ExposedApi
import app.api.service.RetrofitProvider
import app.broadcasts.BroadcastReceiverWrapper
import app.broadcasts.CommentReceiver
import app.cast.ui.CastFragment
import app.cast.ui.MoreLikeThisFragment
import app.core.AppSession
import app.core.ContentSource
import app.core.EncryptedPrefs
import app.core.FragmentUtils.registerReceiver
import app.core.FragmentUtils
import app.core.FragmentUtils.removeFragment
import app.core.Logger2
import app.core.SortOrder
import app.core.getContentLanguage
import app.core.gone
import app.core.loadPlaceholderImage
import app.core.setOnClickAction
import app.core.show
import app.detail.PublishedItemViewModel
import app.dialogs.BusyDialog
import app.episodes.EpisodesFragment
import app.midenex.PublishedContentUtils
import app.share.ui.ShareBottomSheet
import app.share.ui.ShareTemplateFragment
import com.google.android.material.tabs.TabLayout
import com.network.eight.R
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.ShareItemModel
import com.network.eight.model.isUserRegistered
import com.network.eight.ui.home.HomeActivity
import listeners.ShareListener
import comments.PublishedContentInfoFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import ui.songstreamer.FunctionObserver

/**
 * Series detail in the content list container: banner or trailer, play, subscribe, rate, share
 * and about in the collapsing header; episodes, cast and more-like-this tabs below; comments open
 * over it in the child container. Observers and clicks run the app.callbacks lambdas.
 */
class ContentInfoFragment : Fragment(), ContentRatingCallback, ShareListener {

    /**
     * Set in onAttach, which also casts the context to HomeActivity, so attaching to any other
     * host throws a ClassCastException.
     */
    lateinit var mContext: Context
    lateinit var parentActivity: HomeActivity
    lateinit var contentInfoVm: PublishedItemViewModel
    val publishedContentUtils by lazy { PublishedContentUtils() }
    /**
     * This holds the Lazy itself rather than delegating to it, so callers must read handler.value
     * to get the Handler.
     */
    val handler = lazy { Handler(Looper.getMainLooper()) }
    var dialog: BusyDialog? = null
    /**
     * Set back to false by updateContent, so a newly shown series can show the back-press
     * recommendation again.
     */
    var isRecommendationShown = false
    var repliesVisible = false
    /**
     * Read by onResume, which restarts the trailer only while the header is not collapsed.
     */
    var isCollapsed = false
    var isPaused = false
    var isStopped = false
    private var trailerPlayer: ExoPlayer? = null
    /**
     * Kept so that releaseTrailer can cancel a detail request that is still in flight.
     */
    private var trailerRequest: Disposable? = null

    /** Sound of the trailer, toggled by the mute icon; the trailer starts muted. */
    var favourite = false
        set(value) {
            // Volume 1 plays the trailer's sound and 0 mutes it. Assigning this reads binding, so
            // it also inflates the view if that has not happened yet.
            field = value
            trailerPlayer?.volume = if (value) 1f else 0f
            binding.ibPublishedContentInfoMuteIcon.isSelected = value
        }

    /**
     * Inflated on first read and then kept, so onCreateView and every later call get the same
     * binding instance.
     */
    private val binding by lazy(BindingInflater(this))

    /**
     * Both receivers are registered in onViewCreated and unregistered in onDestroyView.
     */
    val userLoggedInReceiver = BroadcastReceiverWrapper(onReceive = RefreshAction(this))
    val commentsReceiver = CommentReceiver(null, CommentIncrementer(this), CommentCountReceiver(this))

    /**
     * From Java this method is called as bindingOf.
     */
    @JvmName("bindingOf")
    fun getBinding() = binding

    /** The back-press recommendation is kept with the series data. */
    fun getBackPressVm() = publishedContentUtils

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        parentActivity = context as HomeActivity
        // The tab pages read the same instance through ViewModelProvider(requireParentFragment()).
        contentInfoVm = ViewModelProvider(this).get(PublishedItemViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = binding.rootView

    /**
     * Observers are attached and the tabs are added before loadFromBundle runs, so the load finds
     * the callbacks and tabs ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        contentInfoVm.getLoadingState().observe(viewLifecycleOwner) {
            // True binds the loaded series. Any other value closes the screen through the host
            // activity.
            if (it) setupContent() else parentActivity.clearContentListFragment()
        }
        observe(contentInfoVm.openByIdEvent.value, PublishedInfoDialogAction(this, 0))
        observe(contentInfoVm.readMoreState.value, PublishedInfoUpdater(this, 0))
        with(publishedContentUtils) {
            observe(libraryItemLiveData, PublishedInfoCallback(this@ContentInfoFragment, 1))
            observe(downloadErrorMessage, PublishedInfoUpdater(this@ContentInfoFragment, 1))
            observe(songDataClicked, PublishedInfoUpdater(this@ContentInfoFragment, 2))
            observe(subscriptionMessage, PublishedInfoUpdater(this@ContentInfoFragment, 3))
            observe(subscribeMessage, PublishedInfoCallback(this@ContentInfoFragment, 3))
            observe(toastMessage, PublishedInfoDialogAction(this@ContentInfoFragment, 1))
        }
        // A change of the streaming flag rebuilds the play and subscribe buttons.
        observe(AppSession.premiumFlag, PublishedInfoCallback(this, 0))

        binding.ibClose.setOnClickAction { PublishedContentInfoLambda(this, 0)() }
        binding.ibPublishedContentInfoComment.setOnClickAction { PublishedContentInfoLambda(this, 1)() }
        binding.ibPublishedContentInfoRate.setOnClickAction(ToggleOrRateAction(this, 1))
        binding.ibPublishedContentInfoMuteIcon.setOnClickAction(ToggleOrRateAction(this, 0))
        binding.lavPublishedContentInfoShare.setOnClickAction { share() }
        binding.lavPublishedContentInfoToolbarShare.setOnClickAction { share() }
        binding.ablPublishedContentInfo.addOnOffsetChangedListener(AppBarOffsetListener(binding, this, 0))
        binding.nsvDetails.setOnScrollChangeListener(SeriesLoadMoreCallback(this))
        with(binding.spinnerResolution) {
            // Spinner position i shows SortOrder.entries[i].value, so a selected index maps back
            // to the enum in declaration order.
            adapter = ArrayAdapter(
                mContext, android.R.layout.simple_spinner_dropdown_item, SortOrder.entries.map { it.value }
            )
            onItemSelectedListener = SpinnerItemListener(this, this@ContentInfoFragment)
        }
        userLoggedInReceiver.registerReceiver(mContext, arrayOf("userLoggedIn"))
        commentsReceiver.registerReceiver(
            mContext, arrayOf("contentCommentAdded", "contentCommentDeletedFilter")
        )
        setupTabs()
        contentInfoVm.loadFromBundle(arguments)
    }

    /** Runs [callback] on each value of [data] while the view lives. */
    private fun <T> observe(data: LiveData<T>, callback: (Any?) -> Unit) =
        data.observe(viewLifecycleOwner, FunctionObserver(callback))

    /** Binds the loaded series and starts its episodes, subscription, back-press recommendation and trailer requests. */
    private fun setupContent() {
        // The busy dialog is dismissed first, so it also closes when no item loaded and the method
        // returns early.
        dismissLoading()
        val item = contentInfoVm.item ?: return
        with(binding) {
            mContext.loadPlaceholderImage(item.bannerSquare?.lg, ivPublishedContentInfoBanner, R.drawable.image_placeholder, false)
            statusText.text = contentInfoVm.buildTruncatedAbout(mContext)
            commentsText.text = item.intimatorName
        }
        setTitleText(contentInfoVm.getTitle())
        showTextInfo(contentInfoVm.buildSubtitle(mContext))
        updateCommentCount(item.comments)
        // When no tab is selected the position is -1, and coerceAtLeast turns it into 0, so the
        // episodes tab opens.
        showTab(binding.tlPublishedContentInfo.selectedTabPosition.coerceAtLeast(0))
        // The progress shows until restoreSubscribeButton runs after checkSubscription answers.
        setSubscribeLoading(true)
        setActionButton()
        setSubscribeButtonEvents()
        publishedContentUtils.loadBackPressRecommendation(mContext, item.id)
        // A null isTrailerExist counts as no trailer. A trailer also needs a non-null trailerId.
        if (item.isTrailerExist == true) item.trailerId?.let { playTrailer(it) }
    }

    /** Reloads the series after a login, when the subscription and comments can be read. */
    fun refresh() {
        // Passing false releases the trailer but leaves any open comments page in place, and
        // setupContent then starts a fresh trailer.
        resetScreen(false)
        setupContent()
    }

    fun setupTabs() {
        // Tabs are added before the listener, so adding them fires no onTabSelected. The first
        // page comes from setupContent instead.
        with(binding.tlPublishedContentInfo) {
            addTab(newTab().setText(R.string.episodes))
            addTab(newTab().setText(R.string.cast))
            addTab(newTab().setText(R.string.more_like_this))
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The header collapses before the page changes, and the collapse pauses the
                    // trailer.
                    binding.ablPublishedContentInfo.setExpanded(false, true)
                    showTab(tab.position)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) = Unit

                override fun onTabReselected(tab: TabLayout.Tab) = Unit
            })
        }
    }

    /** Tab 0 holds the episodes with their sort order, 1 the cast and 2 more like this. */
    private fun showTab(position: Int) {
        val item = contentInfoVm.item ?: return
        binding.spinnerResolution.isVisible = position == 0
        // Any position of 2 or above falls to the more-like-this page.
        val page: Fragment = when (position) {
            0 -> EpisodesFragment()
            1 -> CastFragment.newInstance(item)
            else -> MoreLikeThisFragment().apply {
                arguments = Bundle().apply {
                    putString("data", item.primaryGenre)
                    putString("id", item.id)
                }
            }
        }
        // Each switch builds a new page. commitAllowingStateLoss does not throw after the state is
        // saved, but such a change can be lost when the screen is restored.
        childFragmentManager.beginTransaction()
            .replace(R.id.containerCommentsPlaceholder, page, null)
            .commitAllowingStateLoss()
    }

    /** Puts the screen back to its banner state; [clearChild] also closes an open comments page. */
    fun resetScreen(clearChild: Boolean) {
        releaseTrailer()
        with(binding) {
            ivPublishedContentInfoBanner.show()
            vvPublishedContentInfoVideo.gone()
            ibPublishedContentInfoMuteIcon.gone()
            nsvDetails.scrollTo(0, 0)
        }
        if (clearChild) removeChildFragment()
    }

    fun isSameContent(id: String) = contentInfoVm.getId() == id

    /** Shows another series in this same screen. */
    fun updateContent(item: PublishedContentListItem) {
        // Tabs and listeners are cleared before setupTabs runs again. Without that, the tabs and
        // selection callbacks would be added twice.
        resetScreen(true)
        binding.tlPublishedContentInfo.apply {
            removeAllTabs()
            clearOnTabSelectedListeners()
        }
        setupTabs()
        // Uses the same "data" and "source" keys as newInstance but leaves out "title".
        contentInfoVm.loadFromBundle(Bundle().apply {
            putParcelable("data", item)
            putSerializable("source", ContentSource.PLAYLIST)
        })
        isRecommendationShown = false
        binding.ablPublishedContentInfo.setExpanded(true, true)
    }

    fun setTitleText(title: String) {
        binding.tvPublishedContentInfoToolbarTitle.text = title
        binding.categoryText.text = title
    }

    fun showTextInfo(text: String) {
        binding.tvPublishedContentInfoDescription.text = text
    }

    fun updateCommentCount(count: Int?) {
        // The count is also written into the item, so later reads agree with the label. Null shows
        // as "0".
        contentInfoVm.item?.comments = count
        binding.tvPublishedContentInfoCommentCount.text = (count ?: 0).toString()
    }

    fun setSubscribeLoading(loading: Boolean) {
        // Exactly one of the button and the progress bar is visible at a time.
        binding.btPublishedContentInfoSubscribe.isVisible = !loading
        binding.pbPublishedContentInfoSubscribeProgress.isVisible = loading
    }

    /** Loads the episodes that the play button starts. */
    fun setActionButton() {
        publishedContentUtils.loadEpisodes(mContext, contentInfoVm.item, null)
    }

    /** Reads the subscription and lets the button toggle it. */
    fun setSubscribeButtonEvents() {
        // Each call replaces the click listener. The spinner stays until restoreSubscribeButton
        // runs.
        binding.btPublishedContentInfoSubscribe.setOnClickAction {
            setSubscribeLoading(true)
            publishedContentUtils.toggleSubscription(mContext, contentInfoVm.item)
        }
        publishedContentUtils.checkSubscription(mContext, contentInfoVm.getId())
    }

    fun restoreSubscribeButton() {
        // The selected state shows publishedContentUtils.isSubscribed as it stands when this runs.
        binding.btPublishedContentInfoSubscribe.isSelected = publishedContentUtils.isSubscribed
        setSubscribeLoading(false)
    }

    fun onPlayButtonClick(label: String) {
        Logger2.log("PLAY CLICKED $label", "DETAIL")
        // Nothing plays until the episodes load has put a value in songDataClicked.
        publishedContentUtils.songDataClicked.value?.let { parentActivity.playSongInternal(it, true) }
    }

    fun onStreamingButtonClick(label: String) {
        Logger2.log("STREAMING CLICKED $label", "DETAIL")
        parentActivity.toggleStreamerPlayback()
    }

    fun dismissLoading() {
        // The dialog is dismissed but kept, so it can be shown again later.
        dialog?.dismiss()
    }

    fun dismissContent() = parentActivity.clearContentListFragment()

    fun showRepliesContainer() = pauseMedia()

    fun removeChildFragment() {
        removeFragment(R.id.fcvPublishedContentInfoChildContainer)
        binding.fcvPublishedContentInfoChildContainer.gone()
        repliesVisible = false
    }

    /** Stamps the time the back-press recommendation was shown, so it waits five minutes. */
    fun updateRecommendationState(shown: Boolean) {
        // False writes nothing. True stores the current epoch milliseconds as a string.
        if (shown) EncryptedPrefs.saveEncrypted(System.currentTimeMillis().toString(), "recommendationShownTimeStamp")
    }

    fun pauseMedia() {
        trailerPlayer?.pause()
    }

    fun onCollapsed() = pauseMedia()

    fun onExpanded() {
        // Plays only when all three flags are false. For example, after onResume sets isPaused to
        // false, an open replies page still keeps the trailer paused.
        if (!isPaused && !isStopped && !repliesVisible) trailerPlayer?.play()
    }

    /** The sound button shows once the trailer is ready. */
    fun setFollowButtonVisible(visible: Boolean) {
        // Despite its name, this toggles the mute icon.
        binding.ibPublishedContentInfoMuteIcon.isVisible = visible
    }

    private fun share() {
        // Without a loaded item, nothing is shared.
        val item = contentInfoVm.item ?: return
        contentInfoVm.share(mContext)
        ShareBottomSheet().apply {
            arguments = Bundle().apply {
                putParcelable("data", ShareItemModel(
                    ContentSource.DETAIL.name, item.name, null, item.primaryGenre,
                    item.bannerSquare?.md, item.shortLink
                ))
            }
        }.show(childFragmentManager, "shareDialog")
    }

    /** The share sheet's templates open over the screen in the child container. */
    override fun showShareFragment(fragment: ShareTemplateFragment) {
        FragmentUtils.replaceFragment(this, fragment, R.id.fcvPublishedContentInfoChildContainer)
        binding.fcvPublishedContentInfoChildContainer.show()
    }

    override fun hideShareFragment() = removeChildFragment()

    /** The trailer is an episode: its audio plays muted over the banner. */
    private fun playTrailer(trailerId: String) {
        // The detail loads on the io scheduler, and the player is built on the main thread that
        // then uses it.
        trailerRequest = trailerDetail(trailerId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ trailer ->
                val url = trailer.audio ?: return@subscribe
                val player = ExoPlayer.Builder(mContext).build()
                trailerPlayer = player
                // Starts silent unless favourite is already true.
                player.volume = if (favourite) 1f else 0f
                player.addListener(PlayerStateListener2(player, this))
                binding.vvPublishedContentInfoVideo.player = player
                player.setMediaItem(MediaItem.fromUri(url))
                player.prepare()
            }, { Logger2.logError(it) })
    }

    private fun releaseTrailer() {
        // Disposing first stops a late reply from building a new player after the release.
        trailerRequest?.dispose()
        trailerPlayer?.release()
        trailerPlayer = null
        // Detaching the player from the view lets the view drop the released instance.
        binding.vvPublishedContentInfoVideo.player = null
    }

    override fun onStart() {
        super.onStart()
        isStopped = false
    }

    override fun onResume() {
        super.onResume()
        // Clears isPaused before the check, so onExpanded can play again while the header is
        // expanded.
        isPaused = false
        if (!isCollapsed) onExpanded()
    }

    override fun onPause() {
        // The flag is set before pausing, so onExpanded cannot restart the trailer until onResume.
        isPaused = true
        pauseMedia()
        super.onPause()
    }

    override fun onStop() {
        isStopped = true
        super.onStop()
    }

    override fun onDestroyView() {
        releaseTrailer()
        dismissLoading()
        try {
            // unregisterReceiver throws for a receiver that is not registered. The catch logs that
            // error instead of breaking the view's teardown.
            mContext.unregisterReceiver(userLoggedInReceiver)
            mContext.unregisterReceiver(commentsReceiver)
        } catch (e: Exception) {
            Logger2.logError(e)
        }
        super.onDestroyView()
    }

    companion object {
        /** The item goes under "data", its source under "source" and the carousel title under "title". */
        @JvmStatic
        fun newInstance(item: PublishedContentListItem, source: ContentSource, title: String?) =
            ContentInfoFragment().apply {
                arguments = Bundle().apply {
                    // loadFromBundle reads the "data" and "source" keys, the same ones
                    // updateContent writes.
                    putParcelable("data", item)
                    putSerializable("source", source)
                    putString("title", title)
                }
            }
    }

    /** The rating sheet saved a rating: the shown item keeps the new score. */
    override fun onContentRated(rateResponse: RateResponse) {
        // With no item loaded, the rating is dropped. The shown views are not updated here.
        contentInfoVm.item?.apply {
            review = rateResponse.review
            reviewersCount = rateResponse.reviewersCount
            userRating = rateResponse.userRating
        }
    }
}

/** A trailer episode's detail: the user API for a registered user, the public one for a guest. */
fun trailerDetail(trailerId: String): Single<AudioData> = if (isUserRegistered()) {
    // Each call builds a new Retrofit instance and service for the single request.
    RetrofitProvider().createRetrofit("https://api.example/")
        .create(AudioService::class.java).getPublishedContentDetail(trailerId)
} else {
    // Guests use the public API, which also takes the current content language.
    RetrofitProvider().createRetrofit("https://exposed-api.example/")
        .create(ExposedApi::class.java).getExposedContentDetail(trailerId, getContentLanguage())
}
