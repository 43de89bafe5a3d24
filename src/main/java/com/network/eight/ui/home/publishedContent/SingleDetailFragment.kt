/*
 * Shows one published item. onAttach binds the HomeActivity and a fragment-scoped
 * SingleDetailViewModel. onViewCreated wires the view model's streams and the clicks to
 * app.callbacks objects, builds the tabs and only then calls loadFromBundle. setupContent binds
 * the banner and title, fills the selected tab and asks for details, and updatePublishedInfo then
 * writes the summary and comment count and may start a trailer in an ExoPlayer. Trailer playback
 * follows app-bar collapse, resume and pause, and the child container through isVideoReady,
 * isCollapsed and isChildFragmentOpen. onDestroyView releases the player, listeners and receivers.
 */
package com.network.eight.ui.home.publishedContent

import app.callbacks.trailerDetail
import com.network.eight.callbacks.ContentRatingCallback
import com.network.eight.model.RateResponse
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.broadcasts.BroadcastReceiverWrapper
import app.broadcasts.CommentReceiver
import app.callbacks.ActionDispatcher
import app.callbacks.ActivityActionRunner
import app.callbacks.AppBarOffsetListener
import app.callbacks.BindingInflater
import app.callbacks.CommentAddedListener
import app.callbacks.CommentDeletedListener
import app.callbacks.ContentDownloadAction
import app.callbacks.ContentDownloadCallback
import app.callbacks.ContentInfoAboutLambda
import app.callbacks.ContentInfoActionLambda
import app.callbacks.ContentInfoMessageLambda
import app.callbacks.ContentInfoSubscribeLambda
import app.callbacks.DetailBindLambda
import app.callbacks.DispatchLambda2
import app.callbacks.DownloadClickLambda
import app.callbacks.DownloaderProvider
import app.callbacks.MediaBridgeCallback
import app.callbacks.PlayerEventListener
import app.callbacks.PlayerStateListener
import app.callbacks.ReloadAction
import app.callbacks.ShowDownloadButtonLambda
import app.callbacks.SubscribeButtonLambda
import app.callbacks.SwitchLambda
import app.callbacks.TabSelectedListener
import app.cast.ui.CastFragment
import app.cast.ui.MoreLikeThisFragment
import app.core.ContentSource
import app.core.DownloadStatus
import app.core.EncryptedPrefs
import app.core.FragmentUtils
import app.core.FragmentUtils.removeFragment
import app.core.Logger2
import app.core.gone
import app.core.loadPlaceholderImage
import app.core.setOnClickAction
import app.core.show
import app.dialogs.BusyDialog
import app.download.DownloadTracker
import app.handler.MultiActionCallback
import app.launch.SingleDetailViewModel
import app.midenex.PublishedContentUtils
import app.share.ui.ShareBottomSheet
import app.share.ui.ShareTemplateFragment
import com.network.eight.R
import com.network.eight.model.AudioData
import com.network.eight.model.AudioProgressData
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.ShareItemModel
import com.network.eight.model.SongDataClicked
import com.network.eight.model.isUserRegistered
import com.network.eight.ui.home.HomeActivity
import listeners.ShareListener
import comments.DispatchLambda
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import ui.songstreamer.FunctionObserver

/**
 * Detail of a single published piece in the content list container: banner or trailer, play,
 * subscribe, download, rate, share and about in the collapsing header; cast and more-like-this
 * tabs below; comments open over it in the child container. Observers and clicks run the
 * app.callbacks lambdas.
 */
class SingleDetailFragment : Fragment(), ContentRatingCallback, ShareListener {

    lateinit var mContext: Context
    lateinit var parentActivity: HomeActivity
    lateinit var detailVm: SingleDetailViewModel
    /**
     * Both are lazy wrappers read through .value, so the PublishedContentUtils and the main-looper
     * Handler are only built on first use.
     */
    val publishedViewModel = lazy { PublishedContentUtils() }
    val mainHandler = lazy { Handler(Looper.getMainLooper()) }
    /**
     * Delegated lazy: DownloaderProvider supplies the tracker on first access, and onDestroyView
     * removes downloadListener from its listeners.
     */
    val downloadTracker by lazy(DownloaderProvider(this))
    var busyDialog: BusyDialog? = null
    /**
     * The only audio whose download events are acted on; events for any other uri are ignored.
     */
    var downloadingAudio: AudioData? = null
    var audioProgressData: AudioProgressData? = null
    /**
     * Set by onVideoReady and cleared by releaseVideoPlayer; onExpanded plays the trailer only
     * while it is true.
     */
    var isRecommendationShown = false
    /**
     * While true, onExpanded does not start the trailer; removeChildFragment clears it.
     */
    var isChildFragmentOpen = false
    /**
     * Read by onVideoReady and onResume to choose between pausing and playing.
     */
    var isCollapsed = false
    var isVideoReady = false
    /** Set while the screen is away, so a trailer getting ready then waits for onVideoReady. */
    var isPlayerReady = false
    /**
     * Starts muted. updateMuteState keeps this flag, the player volume and the icon in step, and
     * playTrailer applies it to each new player.
     */
    private var isMuted = true
    private var trailerPlayer: ExoPlayer? = null
    /**
     * Kept so releaseVideoPlayer can dispose a trailer lookup still in flight, so a late result
     * cannot build a player after release.
     */
    private var trailerRequest: Disposable? = null
    /**
     * Added to the activity's media controller at most once, by playAudio, and removed in
     * onDestroyView.
     */
    private var controllerListener: PlayerEventListener? = null

    /**
     * Inflated on first access; onCreateView returns its root, so any use before that inflates the
     * layout early.
     */
    private val binding by lazy(BindingInflater(this))

    val userLoggedInReceiver = BroadcastReceiverWrapper(onReceive = ReloadAction(this))
    val commentsReceiver = CommentReceiver(null, CommentAddedListener(this), CommentDeletedListener(this))

    /** Redraws the download button of the tracked audio whenever its download changes. */
    val downloadListener = object : DownloadTracker.Listener {
        override fun onDownloadsChanged(uri: Uri?, state: Int) {
            // The uri is compared as a string with the tracked audio's audio field, so only events
            // for that audio reach the button.
            downloadingAudio?.takeIf { it.audio == uri.toString() }?.let {
                val action = ContentDownloadAction(this@SingleDetailFragment, binding, detailVm.toDownloadStatus(state), it)
                // Posted to the main looper so the view update runs on the UI thread whichever
                // thread delivered the event.
                mainHandler.value.post { action() }
            }
        }

        override fun onDownloadRemoved(uri: Uri?, state: Int) {
            downloadingAudio?.takeIf { it.audio == uri.toString() }?.let {
                // A removed download is always redrawn as NOT_STARTED, whatever state the tracker
                // reports.
                val action = ContentDownloadCallback(this@SingleDetailFragment, binding, DownloadStatus.NOT_STARTED, it)
                mainHandler.value.post { action() }
            }
        }
    }

    /**
     * Re-read from the activity on each access and nullable, as the safe calls below show.
     */
    val mediaController get() = parentActivity.mediaController

    /**
     * Exposes the private lazy binding under the JVM name bindingOf.
     */
    @JvmName("bindingOf")
    fun getBinding() = binding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The cast throws ClassCastException if any other activity hosts this fragment.
        parentActivity = context as HomeActivity
        // Scoped to this fragment, so the view model outlives view recreation but not the fragment
        // itself.
        detailVm = ViewModelProvider(this).get(SingleDetailViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = binding.rootView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each field is a wrapper whose .value is the LiveData observed. The integer passed to
        // each callback class picks one of its cases, so the same class serves several streams.
        with(detailVm) {
            observe(contentFound.value, ContentInfoSubscribeLambda(this@SingleDetailFragment, 0))
            observe(contentIdLiveData.value, ContentInfoActionLambda(this@SingleDetailFragment, 1))
            observe(playbackState.value, DetailBindLambda(this@SingleDetailFragment, this))
            observe(readMoreExpanded.value, ContentInfoAboutLambda(this@SingleDetailFragment, 0))
            observe(shareStatus.value, ContentInfoMessageLambda(this@SingleDetailFragment, 1))
            observe(downloadLimitLiveData.value, ContentInfoSubscribeLambda(this@SingleDetailFragment, 2))
            observe(errorMessage.value, ContentInfoMessageLambda(this@SingleDetailFragment, 0))
        }
        // An item fetched by its id is shown like one handed over in the arguments.
        publishedViewModel.value.libraryItemLiveData.observe(viewLifecycleOwner) {
            // Any busy dialog is dismissed before the fetched item is stored.
            handleActionResult()
            detailVm.contentItem = it
            detailVm.contentFound.value.value = true
        }
        // Download errors from PublishedContentUtils go to case 2 of ContentInfoActionLambda.
        observe(publishedViewModel.value.downloadErrorMessage, ContentInfoActionLambda(this, 2))

        binding.ibClose.setOnClickAction(ActivityActionRunner(this, 0))
        binding.ibPublishedContentInfoComment.setOnClickAction { SwitchLambda(this, 0)() }
        binding.ibPublishedContentInfoRate.setOnClickAction { ActionDispatcher(this, 0)() }
        // Flips the current mute flag; updateMuteState applies it to the player and the icon.
        binding.ibPublishedContentInfoMuteIcon.setOnClickAction { updateMuteState(!isMuted) }
        binding.btPublishedContentInfoSubscribe.setOnClickAction(
            SubscribeButtonLambda(binding.btPublishedContentInfoSubscribe, binding, this)
        )
        binding.lavPublishedContentInfoShare.setOnClickAction { share() }
        binding.lavPublishedContentInfoToolbarShare.setOnClickAction { share() }
        binding.ablPublishedContentInfo.addOnOffsetChangedListener(AppBarOffsetListener(binding, this, 1))
        // Tabs are added before loadFromBundle, so refreshTabsContent finds them when content
        // arrives.
        setupTabs()
        detailVm.loadFromBundle(arguments)
    }

    /** Runs [callback] on each value of [data] while the view lives. */
    private fun <T> observe(data: LiveData<T>, callback: (Any?) -> Unit) =
        data.observe(viewLifecycleOwner, FunctionObserver(callback))

    /** Binds the item and fetches its audio; the bound audio arrives through playbackState. */
    fun setupContent() {
        // Returns without binding anything while no item is loaded.
        val item = detailVm.contentItem ?: return
        with(binding) {
            mContext.loadPlaceholderImage(item.bannerSquare?.lg, ivPublishedContentInfoBanner, R.drawable.image_placeholder, false)
            tvPublishedContentInfoToolbarTitle.text = item.name
        }
        refreshTabsContent()
        refreshDetail()
    }

    fun refreshDetail() = detailVm.fetchDetails(mContext)

    /** After a login the subscription and comments can be read, so everything is loaded again. */
    fun reloadContent() {
        setupContent()
        loadCounters()
    }

    /** Reads whether the user follows this piece; the answer arrives through shareStatus. */
    fun loadCounters() {
        val item = detailVm.contentItem ?: return
        // Guests skip the check, so the subscribe button stays as it is.
        if (!isUserRegistered()) return
        // The button is hidden and a progress bar shown while the subscription check runs.
        binding.btPublishedContentInfoSubscribe.gone()
        binding.pbPublishedContentInfoSubscribeProgress.show()
        // The two lambdas are the success and error callbacks. Each is routed to detailVm through
        // a numbered handler case.
        detailVm.detailRepository.checkSubscription(
            mContext, item.id,
            { MultiActionCallback(detailVm, 27)(it) },
            { DispatchLambda(detailVm, 21)(it) }
        )
    }

    fun updateSubscribeButtonState() {
        with(binding.btPublishedContentInfoSubscribe) {
            // The selected look follows detailVm.isDetailLoaded, and show() brings the button back
            // after loadCounters hid it.
            isSelected = detailVm.isDetailLoaded
            show()
        }
    }

    fun updatePublishedInfo(item: PublishedContentListItem) {
        binding.tvPublishedContentInfoDescription.text = detailVm.buildDetailSummary(mContext)
        updateCommentCount(item.comments)
        // A trailer starts only when isTrailerExist is exactly true and trailerId is not null.
        if (item.isTrailerExist == true) item.trailerId?.let { playTrailer(it) }
    }

    fun updateCommentCount(count: Int?) {
        // Stored on the item too, so a later redraw keeps the count; a null count displays as 0.
        detailVm.contentItem?.comments = count
        binding.tvPublishedContentInfoCommentCount.text = (count ?: 0).toString()
    }

    /** The play button starts the bound audio; the download button follows its download state. */
    fun playAudio(song: AudioData, songDataClicked: SongDataClicked) {
        // isSeriesPlaying may give null; anything but true draws the play state.
        updatePlayState(parentActivity.isSeriesPlaying(song.songId) == true, song.isGuest)
        // The null check on controllerListener stops a second listener being added when playAudio
        // runs again.
        mediaController?.takeIf { controllerListener == null }?.let {
            controllerListener = PlayerEventListener(this, it).also(it::addListener)
        }
        // A null download status counts as NOT_STARTED.
        val status = song.downloadStatus ?: DownloadStatus.NOT_STARTED
        val showButton = ShowDownloadButtonLambda(this, binding, status, song)
        mainHandler.value.post { showButton() }
        binding.ibPublishedContentInfoDownload.setOnClickAction {
            // A finished download opens the popup menu; any other state goes to
            // DownloadClickLambda.
            if (song.downloadStatus == DownloadStatus.COMPLETED) showDownloadMenu(song)
            else DownloadClickLambda(song, this, binding.ibPublishedContentInfoDownload, binding, songDataClicked)()
        }
    }

    fun updatePlayState(isPlaying: Boolean, isGuest: Boolean?) {
        val icon = ContextCompat.getDrawable(mContext, if (isPlaying) R.drawable.ic_pause_filled else R.drawable.ic_play_filled)
        val label = getString(if (isPlaying) R.string.pause else R.string.play)
        binding.loadingButton.showIconWithAction(icon, label, null) {
            Logger2.log("PLAY CLICKED $label guest $isGuest", "DETAIL")
            // While playing, a tap toggles the streamer; otherwise DispatchLambda2 case 2 runs
            // with false.
            if (isPlaying) parentActivity.toggleStreamerPlayback() else DispatchLambda2(2, this, false)()
        }
    }

    fun updateDownloadButton(button: AppCompatImageButton, status: DownloadStatus, audio: AudioData) {
        // The status is written back onto the audio, so the download click handler in playAudio
        // sees the latest state.
        audio.downloadStatus = status
        // IN_QUEUE or IN_PROGRESS hides the button and shows the indicator and downloading text.
        // COMPLETED shows the button activated. NOT_STARTED shows it plain and clears the text.
        val inProgress = status == DownloadStatus.IN_QUEUE || status == DownloadStatus.IN_PROGRESS
        button.isVisible = !inProgress
        button.isActivated = status == DownloadStatus.COMPLETED
        binding.progressIndicator.isVisible = inProgress
        binding.viewsText.text = if (inProgress) getString(R.string.downloading_audio_place_holder) else null
    }

    private fun showDownloadMenu(song: AudioData) {
        PopupMenu(mContext, binding.ibPublishedContentInfoDownload).apply {
            menuInflater.inflate(R.menu.menu_single_detail_download, menu)
            // Menu item clicks are handled by MediaBridgeCallback for this song.
            setOnMenuItemClickListener { MediaBridgeCallback(this@SingleDetailFragment, song).onMenuItemClick(it) }
            show()
        }
    }

    fun handleActionResult() {
        busyDialog?.dismiss()
    }

    fun setupTabs() {
        with(binding.tlPublishedContentInfo) {
            addTab(newTab().setText(R.string.cast))
            addTab(newTab().setText(R.string.more_like_this))
            addOnTabSelectedListener(TabSelectedListener(this@SingleDetailFragment))
        }
    }

    /** Tab 0 holds the cast and 1 more like this. */
    fun refreshTabsContent() {
        val item = detailVm.contentItem ?: return
        // selectedTabPosition is -1 when no tab is selected, so that case also shows the cast
        // page.
        val page: Fragment = if (binding.tlPublishedContentInfo.selectedTabPosition <= 0) {
            CastFragment.newInstance(item)
        } else {
            // The genre goes under "data" and the item id under "id".
            MoreLikeThisFragment().apply {
                arguments = Bundle().apply {
                    putString("data", item.primaryGenre)
                    putString("id", item.id)
                }
            }
        }
        // Replaces any page the container held. commitAllowingStateLoss lets this run after state
        // is saved, but the change is then lost if the state is restored.
        childFragmentManager.beginTransaction()
            .replace(R.id.containerCommentsPlaceholder, page, null)
            .commitAllowingStateLoss()
    }

    /** Puts the screen back to its banner state; [clearChild] also closes an open comments page. */
    fun resetScreen(clearChild: Boolean) {
        // The trailer is released first, then the banner is shown again and the details scroll
        // back to the top.
        releaseVideoPlayer()
        with(binding) {
            ivPublishedContentInfoBanner.show()
            nsvDetails.scrollTo(0, 0)
        }
        if (clearChild) removeChildFragment()
    }

    fun prepareChildFragment() = pauseMedia()

    fun removeChildFragment() {
        // Removes the child page and hides its container, so onExpanded may play the trailer
        // again.
        removeFragment(R.id.fcvPublishedContentInfoChildContainer)
        binding.fcvPublishedContentInfoChildContainer.gone()
        isChildFragmentOpen = false
    }

    /** Stamps the time the back-press recommendation was shown, so it waits five minutes. */
    fun updateRecommendationState(shown: Boolean) {
        // Only true stores the current time in milliseconds as a string; false leaves any stored
        // stamp as it was.
        if (shown) EncryptedPrefs.saveEncrypted(System.currentTimeMillis().toString(), "recommendationShownTimeStamp")
    }

    fun pauseMedia() {
        trailerPlayer?.pause()
    }

    fun onCollapsed() = pauseMedia()

    fun onExpanded() {
        // All three must hold: the trailer is ready, the fragment is resumed and no child page
        // covers it.
        if (isVideoReady && isResumed && !isChildFragmentOpen) trailerPlayer?.play()
    }

    /** The trailer shows once; later ready states only follow the screen. */
    fun onVideoReady() {
        isVideoReady = true
        // A trailer ready while the header is collapsed is paused; otherwise onExpanded decides
        // whether it plays.
        if (isCollapsed) pauseMedia() else onExpanded()
    }

    fun updateMuteState(muted: Boolean) {
        isMuted = muted
        // Volume 0 mutes without pausing, and the icon is selected while sound is on.
        trailerPlayer?.volume = if (muted) 0f else 1f
        binding.ibPublishedContentInfoMuteIcon.isSelected = !muted
    }

    private fun share() {
        // Sharing does nothing until an item is loaded.
        val item = detailVm.contentItem ?: return
        ShareBottomSheet().apply {
            arguments = Bundle().apply {
                putParcelable("data", ShareItemModel(
                    ContentSource.DETAIL.name, detailVm.parentName, item.name, item.primaryGenre,
                    item.bannerSquare?.md, item.shortLink
                ))
            }
        }.show(childFragmentManager, "shareDialog")
    }

    /** The share sheet's templates open over the screen in the child container. */
    override fun showShareFragment(fragment: ShareTemplateFragment) {
        // Templates replace whatever is in the child container, which is then made visible.
        FragmentUtils.replaceFragment(this, fragment, R.id.fcvPublishedContentInfoChildContainer)
        binding.fcvPublishedContentInfoChildContainer.show()
    }

    override fun hideShareFragment() = removeChildFragment()

    /** The trailer is an episode: its audio plays muted over the banner. */
    private fun playTrailer(trailerId: String) {
        // The Disposable is kept so releaseVideoPlayer can cancel the lookup. The player is built
        // on the main thread once the episode arrives.
        trailerRequest = trailerDetail(trailerId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ trailer ->
                val url = trailer.audio ?: return@subscribe
                val player = ExoPlayer.Builder(mContext).build()
                trailerPlayer = player
                // The current mute state is applied before prepare, so a muted screen stays
                // silent.
                updateMuteState(isMuted)
                // The state listener is attached before prepare, so no state change of this player
                // is missed.
                player.addListener(PlayerStateListener(this, player))
                binding.vvPublishedContentInfoVideo.player = player
                player.setMediaItem(MediaItem.fromUri(url))
                player.prepare()
            }, { Logger2.logError(it) })
    }

    fun releaseVideoPlayer() {
        // The lookup is disposed before the player is released, so a pending result cannot create
        // a new player afterwards.
        trailerRequest?.dispose()
        trailerPlayer?.release()
        trailerPlayer = null
        // Cleared so onExpanded will not play until a new trailer reports ready.
        isVideoReady = false
        with(binding) {
            vvPublishedContentInfoVideo.player = null
            vvPublishedContentInfoVideo.gone()
            ibPublishedContentInfoMuteIcon.gone()
        }
    }

    override fun onResume() {
        super.onResume()
        isPlayerReady = false
        // Resuming with the header expanded goes through onExpanded, whose checks decide whether
        // the trailer restarts.
        if (!isCollapsed) onExpanded()
    }

    override fun onPause() {
        isPlayerReady = true
        // The flag is set before pausing, so a trailer that gets ready while the screen is away
        // waits for onVideoReady.
        pauseMedia()
        super.onPause()
    }

    override fun onDestroyView() {
        releaseVideoPlayer()
        handleActionResult()
        // Both listeners are detached here, so they no longer reach this fragment after its view
        // is gone.
        downloadTracker.listeners.remove(downloadListener)
        controllerListener?.let { mediaController?.removeListener(it) }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; this is logged and teardown continues to super.
        try {
            mContext.unregisterReceiver(userLoggedInReceiver)
            mContext.unregisterReceiver(commentsReceiver)
        } catch (e: Exception) {
            Logger2.logError(e)
        }
        super.onDestroyView()
    }

    /** The rating sheet saved a rating: the shown item keeps the new score. */
    override fun onContentRated(rateResponse: RateResponse) {
        // Only the three rating fields of the stored item change; nothing on screen is redrawn
        // here.
        detailVm.contentItem?.apply {
            review = rateResponse.review
            reviewersCount = rateResponse.reviewersCount
            userRating = rateResponse.userRating
        }
    }
}
