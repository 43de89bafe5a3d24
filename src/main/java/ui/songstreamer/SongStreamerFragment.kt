/*
 * Shows the full-screen player for a clicked song or episode list and drives the host activity's
 * media controller from it. On attach it takes that controller, a playback view model and the
 * download tracker. onViewCreated wires the clicks and LiveData observers, copies the clicked list
 * into AppSession.audioList, and either loads media items through startPlayback or syncs the play
 * icon with what is already playing. updateStreamerUi, updateSkipIcons and updateStreamCount read
 * the current item from the view model and AppSession. Before the view is destroyed or the song is
 * switched, an ended event with the listened seconds is sent, through the view model when offline
 * and through trackContentEnded when online.
 */
package ui.songstreamer

import app.analytics.MixpanelFlusher
import app.analytics.trackContentEnded
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.session.MediaController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.slider.Slider
import com.google.gson.Gson
import com.network.eight.R
import com.network.eight.model.SongDataClicked
import com.network.eight.model.StreamerOptions
import com.network.eight.model.isUserPremium
import com.network.eight.ui.home.HomeActivity
import app.core.AppSession
import app.core.ContentSource
import app.core.FragmentUtils
import app.core.Logger2
import app.core.PlaybackEvent
import app.core.PlayerConstants
import app.core.StreamType
import app.core.TimerUnit
import app.core.formatCompactInt
import app.core.gone
import app.core.hide
import app.core.loadBitmapAsync
import app.core.loadPlaceholderImage
import app.core.setOnClickAction
import app.core.show
import app.core.tintIcon
import app.core.tintIconWithColor
import app.databinding.DetailContentBinding
import app.detail.BundleExtras
import app.dialogs.BusyDialog
import app.download.DownloadTracker
import app.download.DownloadUtil
import app.handler.ResponseHandler
import app.launch.viewModel
import listeners.ShareListener
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import player.audio.updateAudioProgress
import listeners.StreamerOptionsListener
import app.api.service.NetworkUtils
import payment.PaymentStateRunnable
import app.midenex.PublishedContentUtils
import app.share.ui.ShareTemplateFragment
import player.audio.PlaybackViewModel

class SongStreamerFragment : Fragment(), ShareListener, StreamerOptionsListener {

    /**
     * Looked up from the host activity in onAttach. startPlayback uses it to find downloads for
     * the offline list; while it is null no track counts as downloaded.
     */
    var downloadTracker: DownloadTracker? = null
    /**
     * Running sleep timer, or null when none is set. onOptionSelected replaces it, and
     * onDestroyView stops it before dropping the reference.
     */
    var sleepTimer: PlayerConstants? = null
    lateinit var streamerVm: PlaybackViewModel
    lateinit var mContext: Context
    lateinit var parentActivity: HomeActivity
    /**
     * Set when the timer option is chosen with a value of zero or less, meaning "end of episode"
     * instead of a countdown. playClickedSong clears it for each new song.
     */
    var timerEndOfEpisode = false
    /**
     * Copied from the host activity only if it already has one at attach time. Every playback call
     * here is null-safe, so nothing plays while it is missing.
     */
    var mediaController: MediaController? = null
    private var playerListener: Player.Listener? = null
    var loadingDialog: BusyDialog? = null
    var autoPlay = false
    /**
     * Starts as ForceClosed, and onDestroyView sends the force-closed ended event and stops the
     * player only while it still holds that value.
     */
    var streamState: PlaybackEvent = PlaybackEvent.ForceClosed
    /**
     * Main-thread handler. Both the seek listener and onDestroyView clear every pending message on
     * it, so nothing posted earlier runs after a seek or once the view is gone.
     */
    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    init {
        Gson()
    }

    /**
     * Inflated once per fragment instance and kept for its lifetime, so onCreateView hands back
     * the same root view each time it is called.
     */
    val binding: DetailContentBinding by lazy {
        DetailContentBinding.inflate(layoutInflater)
    }

    /**
     * Created lazily on first use. onViewCreated observes its continue-listening and
     * download-error LiveData.
     */
    val playerState: PublishedContentUtils by lazy { PublishedContentUtils() }

    val seekBarListener = object : Slider.OnSliderTouchListener {
        override fun onStartTrackingTouch(slider: Slider) {
            // do nothing
        }

        // The slider value is used directly as the seek target in milliseconds, the same unit
        // onDestroyView divides by 1000. Pending handler work is cleared first, before the player
        // jumps.
        override fun onStopTrackingTouch(slider: Slider) {
            try {
                mainHandler.removeCallbacksAndMessages(null)
                mediaController?.seekTo(slider.value.toLong())
            } catch (e: Exception) {
                Logger2.logException(e)
            }
        }
    }

    /**
     * Any dialog already showing is dismissed first. The dialog is built only once and shown again
     * on later calls.
     */
    fun showLoadingDialog() {
        dismissDialog()
        if (loadingDialog == null) {
            loadingDialog = BusyDialog(requireActivity(), null)
        }
        loadingDialog?.show()
    }

    /**
     * The bottom sheet is collapsed before the host activity starts the song, so the new song
     * plays in the collapsed player. Any failure is logged, not thrown.
     */
    fun openSongFromClick(songDataClicked: SongDataClicked) {
        try {
            val homeActivity = parentActivity
            val behavior = homeActivity.bottomSheetBehavior
            behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            homeActivity.playSongData(songDataClicked)
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }

    /**
     * Both icons are keyed on the current index in AppSession.audioList. With 5 items, index 0
     * hides playIcon and index 4 counts as the last item. fullscreenIcon is first set by the
     * premium and stream-type check, then set again by the episode check below, and that second
     * check decides what stays on screen.
     */
    fun updateSkipIcons() {
        val streamerBinding = binding
        val viewModel = streamerVm
        if (viewModel.getCurrentPosition() == 0) {
            streamerBinding.playIcon.gone()
        } else {
            streamerBinding.playIcon.show()
        }
        if (viewModel.getCurrentPosition() == AppSession.audioList.size - 1) {
            if (!isUserPremium()) {
                streamerBinding.fullscreenIcon.gone()
            } else if (streamerVm.getStreamType() != StreamType.Single) {
                streamerBinding.fullscreenIcon.show()
            } else {
                streamerBinding.fullscreenIcon.gone()
            }
        } else {
            streamerBinding.fullscreenIcon.show()
        }
        // The icon is hidden when the serial number equals the episode count (for example episode
        // 12 of 12), or when autoplay is on and the last list item is playing. A null serial
        // number never matches.
        val episodeNo = viewModel.getCurrentAudioData()?.serialNumber
        val totalEpisode = viewModel.songDataClicked?.episodeCount ?: 0
        if ((episodeNo != null && episodeNo == totalEpisode) || viewModel.isAutoPlay == true && viewModel.getCurrentPosition() == AppSession.audioList.size - 1) {
            streamerBinding.fullscreenIcon.gone()
        } else {
            streamerBinding.fullscreenIcon.show()
        }
    }

    /**
     * bookmarkIcon and likeButton both show pause while playing and play otherwise, so the two
     * stay in step.
     */
    fun updatePlayPauseIcon(play: Boolean) {
        val streamerBinding = binding
        streamerBinding.bookmarkIcon.setImageResource(if (play) R.drawable.ic_new_pause else R.drawable.ic_new_play)
        val playIcon = if (play) R.drawable.ic_new_pause else R.drawable.ic_new_play
        streamerBinding.likeButton.setImageResource(playIcon)
    }

    /**
     * The runnable is posted to the activity's UI thread, so this may be called from any thread.
     * Errors are only logged.
     */
    fun postUiUpdate() {
        try {
            parentActivity.runOnUiThread(PaymentStateRunnable(this@SongStreamerFragment, 19))
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }

    /**
     * The context must be a HomeActivity. The cast throws for any other host, and the later
     * methods rely on parentActivity being set here.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        parentActivity = mContext as HomeActivity
        streamerVm = viewModel(PlaybackViewModel()) as PlaybackViewModel
        parentActivity.mediaController?.let {
            mediaController = it
        }

        downloadTracker = DownloadUtil.getDownloadTracker(parentActivity)
    }

    /**
     * Always returns the lazily inflated binding's root. inflater and container are not used.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * Cleanup runs in two guarded blocks, so a failure while reporting the ended event does not
     * stop the listener from being removed.
     */
    override fun onDestroyView() {
        Logger2.logDebug("SONG STREAMER onDestroyView()", "STREAMER")
        try {
            sleepTimer?.stop()
            // For example, a controller position of 95400 ms gives currentTime 95. Offline, the
            // ended event goes through the view model and the progress is saved in its coroutine
            // scope. Online, trackContentEnded gets the full metadata.
            if (streamState == PlaybackEvent.ForceClosed) {
                Logger2.logDebug("CONTENT_ENDED_EVENT duration " + binding.seekSlider.value + "/1000 = " + (binding.seekSlider.value / 1000).toInt(), "ANALYTIC")
                if (!NetworkUtils.isNetworkConnected(mContext)) {
                    streamerVm.sendPublishedContentEndedEvent(mContext, PlaybackEvent.ForceClosed, AppSession.stopListening(), streamerVm.getCurrentPosition())
                    mediaController?.let {
                        val position = it.currentPosition
                        val currentTime = (position / 1000).toInt()
                        streamerVm.viewModelScope.launch { updateAudioProgress(mContext, streamerVm, currentTime) }
                    }
                } else {
                    mediaController?.let {
                        val position = it.currentPosition
                        val currentTime = (position / 1000).toInt()
                        trackContentEnded(mContext, streamerVm.getSongId(),
                                streamerVm.getSongName(),
                                streamerVm.getAccessType(),
                                streamerVm.songDataClicked?.parentBanner,
                                streamerVm.isGuest(),
                                streamerVm.getParentDeepLink(),
                                streamerVm.getGenreName(),
                                streamerVm.getSecondaryGenre(),
                                streamerVm.getParentName(),
                                streamerVm.getStreamType() ?: StreamType.Series,
                                currentTime,
                                AppSession.stopListening().toInt(),
                                streamerVm.getDuration(),
                                streamerVm.getCarouselName(),
                                streamerVm.getSerialNumber(),
                                PlaybackEvent.ForceClosed,
                                null)
                    }
                }

                // Stopped only after the position has been read, because stopping first would lose
                // the listened time.
                mediaController?.stop()
                Logger2.logDebug("Ended Event - Force Close", "MEDIA_ANALYTICS")
            }
        } catch (e: Exception) {
            Logger2.logException(e)
        }
        try {
            playerListener?.let { mediaController?.removeListener(it) }
            playerListener = null
            mainHandler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            Logger2.logException(e)
        } finally {
            sleepTimer = null
            MixpanelFlusher.flushMixpanel(mContext)
            super.onDestroyView()
        }
    }

    /**
     * Posts false to AppSession.premiumFlag when the fragment itself is destroyed. Errors are
     * logged, and super is still called.
     */
    override fun onDestroy() {
        try {
            AppSession.premiumFlag.postValue(false)
        } catch (e: Exception) {
            Logger2.logException(e)
        }
        super.onDestroy()
    }

    /**
     * Clicks are wired first, then observers bound to viewLifecycleOwner, so they detach by
     * themselves when the view is destroyed. After that the arguments are read, and playback is
     * started last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val streamerBinding = binding
        streamerBinding.topBar.setOnClickAction(PlayerActionLambda(this@SongStreamerFragment, 1))
        streamerBinding.backButton.setOnClickAction(PlaybackActionLambda(this@SongStreamerFragment, 1))
        streamerBinding.closeButton.setOnClickAction(EndedActionLambda(this@SongStreamerFragment, 1))
        streamerBinding.shareButton.setOnClickAction(SpeedOptionsLambda(this@SongStreamerFragment, 1))

        streamerBinding.card.setOnClickAction(PlaybackActionLambda(this@SongStreamerFragment, 2))
        streamerBinding.moreButton.setOnClickAction(EndedActionLambda(this@SongStreamerFragment, 2))
        streamerBinding.durationText.setOnClickAction(SpeedOptionsLambda(this@SongStreamerFragment, 2))
        streamerBinding.likeView.setOnClickAction(PlayerActionLambda(this@SongStreamerFragment, 2))

        streamerBinding.repostIcon.setOnClickAction(ForwardSeekAction(this@SongStreamerFragment))
        streamerBinding.volumeIcon.setOnClickAction(SeekBackLambda(this@SongStreamerFragment))

        streamerBinding.fullscreenIcon.setOnClickAction(PlayerActionLambda(this@SongStreamerFragment, 0))
        streamerBinding.playIcon.setOnClickAction(PlaybackActionLambda(this@SongStreamerFragment, 0))

        streamerBinding.bookmarkIcon.setOnClickAction(EndedActionLambda(this@SongStreamerFragment, 0))
        streamerBinding.likeButton.setOnClickAction(SpeedOptionsLambda(this@SongStreamerFragment, 0))

        updatePlayerPadding()
        streamerVm.nextEventLiveData.observe(viewLifecycleOwner, FunctionObserver(StreamerStateCallback(this, 1)))
        AppSession.playbackFlow.observe(viewLifecycleOwner, FunctionObserver(StreamerShareCallback(this, 1)))
        // The parent tap posts its SongDataClicked to pauseLiveData; a like's new count goes to
        // stateLiveData and its error (or no network) to queueLiveData, each giving the like view back.
        streamerVm.pauseLiveData.observe(viewLifecycleOwner, FunctionObserver(StreamerActionHandler(this, 2)))
        streamerVm.stateLiveData.observe(viewLifecycleOwner, FunctionObserver(StreamerUiCallback(this, 2)))
        streamerVm.queueLiveData.observe(viewLifecycleOwner, FunctionObserver(StreamerStateCallback(this, 2)))
        streamerVm.parentIdLiveData.observe(viewLifecycleOwner, FunctionObserver(StreamerShareCallback(this, 2)))
        streamerVm.errorLiveData.observe(viewLifecycleOwner, FunctionObserver(StreamerUiCallback(this, 3)))
        streamerVm.songLiveData.observe(viewLifecycleOwner, FunctionObserver(StreamerStateCallback(this, 3)))
        streamerVm.seekLiveData.observe(viewLifecycleOwner, FunctionObserver(StreamerActionHandler(this, 3)))
        AppSession.eventFlow.observe(viewLifecycleOwner, FunctionObserver(StreamerUiCallback(this, 0)))
        streamerVm.nextTrackSignal.observe(viewLifecycleOwner, FunctionObserver(StreamerStateCallback(this, 0)))
        streamerVm.nextPageLiveData.observe(viewLifecycleOwner, FunctionObserver(StreamerShareCallback(this, 0)))
        val contentUtils = playerState
        contentUtils.continueListeningLiveData.observe(viewLifecycleOwner, FunctionObserver(StreamerActionHandler(this, 1)))
        contentUtils.downloadErrorMessage.observe(viewLifecycleOwner, FunctionObserver(StreamerUiCallback(this, 1)))

        val viewModel = streamerVm
        val args = arguments
        // "arg1" carries the autoplay flag and "data" the clicked song. Without either,
        // songLiveData gets false.
        if (args != null) {
            viewModel.isAutoPlay = args.getBoolean("arg1")
            // From Android 13 (TIRAMISU) the song is read through BundleExtras. Older versions use
            // the deprecated untyped getParcelable with a safe cast, so a value of the wrong type
            // becomes null.
            val songDataClicked: SongDataClicked? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                BundleExtras.getSongData(args)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelable<Parcelable>("data") as? SongDataClicked
            }
            if (songDataClicked != null) {
                viewModel.songDataClicked = songDataClicked
                viewModel.currentIndex = songDataClicked.songPosition
                viewModel.eventSource = songDataClicked.streamFromSource
                val audioList = songDataClicked.audioList
                // AppSession.audioList is shared state. It is cleared before the new list is
                // added, so no items from the previous song stay in it.
                AppSession.audioList.clear()
                AppSession.audioList.addAll(audioList)
                viewModel.songLiveData.postValue(true)
            } else {
                viewModel.songLiveData.postValue(false)
            }
        } else {
            viewModel.songLiveData.postValue(false)
        }

        // The listener is kept in playerListener so onDestroyView can remove it from the same
        // controller.
        mediaController?.let { playerListener = StreamerPlayerListener(this, it).also { l -> it.addListener(l) } }
        // An idle or ended controller has nothing loaded, so the queue is built again. Otherwise
        // playback is left running and only the icon is synced with isPlaying.
        if (mediaController?.playbackState == Player.STATE_IDLE || mediaController?.playbackState == Player.STATE_ENDED) {
            startPlayback()
        } else {
            mediaController?.let { updatePlayPauseIcon(it.isPlaying) }
        }
        updateStreamerUi()
    }

    /**
     * The bottom padding and the sheet's peek height both depend on whether the home bottom menu
     * is visible, so this runs again whenever that visibility changes.
     */
    fun updatePlayerPadding() {
        val bnvHomeMenu = parentActivity.binding.bnvHomeMenu
        val paddingBottom = if (bnvHomeMenu.visibility == View.VISIBLE) {
            resources.getDimensionPixelSize(R.dimen.home_controls_height)
        } else {
            resources.getDimensionPixelSize(R.dimen.bottom_bar_height)
        }
        Logger2.logDebug("UPDATE Streamer screen padding to $paddingBottom", "state")
        binding.topBar.setPadding(0, 0, 0, paddingBottom)
        // the collapsed sheet shows the minimized bar, above the bottom menu while it is visible
        parentActivity.bottomSheetBehavior?.peekHeight = resources.getDimensionPixelSize(
            if (bnvHomeMenu.visibility == View.VISIBLE) R.dimen.footer_player_height_padding else R.dimen.mini_player_bottom_padding
        )
    }

    /**
     * Playback is stopped and playWhenReady cleared before the activity removes the screen.
     * startPlayback also calls this when building the queue fails.
     */
    fun stopAndExit() {
        try {
            mediaController?.stop()
            mediaController?.playWhenReady = false
            sleepTimer = null
            parentActivity.removeStreamerScreen()
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing, so it can be called at any time.
     */
    fun dismissDialog() {
        if ((loadingDialog != null) && loadingDialog!!.isShowing) loadingDialog?.dismiss()
    }

    /**
     * Switching RSS episodes while the current one is still buffering is ignored, so the load in
     * progress finishes. Any other stream type goes through.
     */
    fun playClickedSong(clickedData: SongDataClicked, autoPlay: Boolean) {
        val eventSourceType = clickedData.streamType
        if (eventSourceType == StreamType.RssSeries && streamerVm.getStreamType() == StreamType.RssSeries && mediaController?.playbackState == Player.STATE_BUFFERING) {
            Logger2.logDebug("Loading RSS episode, wait till loading finishes", "STREAMER")
            return
        }
        timerEndOfEpisode = false
        val viewModel = streamerVm
        val context = mContext
        // The ended event for the outgoing song must be sent before the view model is overwritten,
        // because it reads the old song's id, name and type. The slider value in milliseconds is
        // divided by 1000, so 42000 reports 42.
        val currentPosition = binding.seekSlider.value.toLong()
        try {
            if (!NetworkUtils.isNetworkConnected(context)) {
                viewModel.sendPublishedContentEndedEvent(context, PlaybackEvent.SongChanged, AppSession.stopListening(), viewModel.getCurrentPosition())
            } else {
                trackContentEnded(context, viewModel.getSongId(),
                        viewModel.getSongName(),
                        viewModel.getAccessType(),
                        viewModel.songDataClicked?.parentBanner,
                        viewModel.isGuest(),
                        viewModel.getParentDeepLink(),
                        viewModel.getGenreName(),
                        viewModel.getSecondaryGenre(),
                        viewModel.getParentName(),
                        viewModel.getStreamType() ?: StreamType.Series,
                        (currentPosition / 1000).toInt(),
                        AppSession.stopListening().toInt(),
                        viewModel.getDuration(),
                        viewModel.getCarouselName(),
                        viewModel.getSerialNumber(),
                        PlaybackEvent.SongChanged,
                        null)
            }
            // The shared list is replaced and the view model reset with the new song. songLiveData
            // then gets true, or false if any step threw.
            AppSession.audioList.clear()
            viewModel.songDataClicked = clickedData
            viewModel.currentIndex = clickedData.songPosition
            viewModel.eventSource = clickedData.streamFromSource
            AppSession.audioList.addAll(clickedData.audioList)
            viewModel.isAutoPlay = autoPlay
            viewModel.songLiveData.postValue(true)
        } catch (e: Exception) {
            Logger2.logException(e)
            viewModel.songLiveData.postValue(false)
        }

        // An "End of Episode" timer applies only to the song that was playing, so it is cleared
        // and its icon tint reset when the song changes.
        val streamerOptions = streamerVm.streamerOptions
        if (streamerOptions?.textValue == "End of Episode") {
            Logger2.logDebug("SONG CHANGED END OF EPISODE TIMER REMOVED", "STREAMER")
            streamerVm.streamerOptions = null
            binding.moreButton.tintIcon(R.color.mineshaft)
            sleepTimer = null
        }
        binding.seekSlider.removeOnSliderTouchListener(seekBarListener)
    }

    override fun hideShareFragment() {
        with(FragmentUtils) { removeFragment(R.id.song_streamer_fragment_container) }
        binding.fragmentContainer.gone()
    }

    override fun showShareFragment(fragment: ShareTemplateFragment) {
        FragmentUtils.replaceFragment(this, fragment, R.id.song_streamer_fragment_container)
        binding.fragmentContainer.show()
    }

    /**
     * The extras attached to every MediaItem's metadata in startPlayback. The join source defaults
     * to HOME, the episode count defaults to 0, and mediaDownloadedSource is true only when
     * isAutoPlay is true.
     */
    fun buildAnalyticsBundle(): Bundle {
        val viewModel = streamerVm
        return Bundle().apply {
            putString("mediaAccessType", viewModel.getAccessType())
            putInt("mediaPosition", viewModel.getCurrentPosition())
            putString("mediaParentId", viewModel.getParentId())
            putString("mediaParentName", viewModel.getParentName())
            putString("mediaType", viewModel.songDataClicked?.streamType?.name)
            putString("mediaCarouselSourceName", viewModel.getCarouselName())
            putString("mediaDeeplink", viewModel.getParentDeepLink())
            putString("mediaStreamJoinSource", (viewModel.eventSource ?: ContentSource.HOME).name)
            putInt("mediaParentEpisodeCount", viewModel.songDataClicked?.episodeCount ?: 0)
            putBoolean("mediaDownloadedSource", viewModel.isAutoPlay == true)
        }
    }

    /**
     * The option title decides the meaning: only the set-timer title sets a sleep timer, and any
     * other title is taken as a playback speed.
     */
    override fun onOptionSelected(optionTitle: String, selectedValue: StreamerOptions) {
        if (optionTitle == getString(R.string.set_timer)) {
            streamerVm.streamerOptions = selectedValue
            val duration = selectedValue.value
            sleepTimer?.stop()
            sleepTimer = null
            Logger2.logDebug("Timer set for $duration", "TIME")
            binding.moreButton.tintIcon(R.color.dark_gray)
            // The value is in minutes and truncated to whole minutes before conversion. For
            // example, 15.0 gives a 900000 ms timer, and 1.5 gives 60000. A value of zero or less
            // starts no timer and turns on the end-of-episode flag.
            if (duration > 0.0f) {
                val timer = PlayerConstants(duration.toLong() * 60000, TimerUnit.MIN, SleepTimerListener(this))
                sleepTimer = timer
                timer.start()
                timer.isRunning = true
            } else {
                timerEndOfEpisode = true
            }
        } else {
            binding.durationText.text = selectedValue.textValue
            // The new speed is applied while the current pitch is kept. Without a controller only
            // the label changes.
            mediaController?.let { controller ->
                val speed = selectedValue.value
                try {
                    val parameters = controller.playbackParameters
                    controller.playbackParameters = PlaybackParameters(speed, parameters.pitch)
                } catch (e: Exception) {
                    Logger2.logException(e)
                }
            }
        }
    }

    /**
     * Ordinals 1 to 5 each set their own controls. Ordinal 0 or a null type skips the when block
     * but still gets the shared title, image and like updates below. A failure anywhere is logged
     * and skips the remaining updates.
     */
    fun updateStreamerUi() {
        val streamerBinding = binding
        try {
            Logger2.logInfo("Song streamer type " + streamerVm.getStreamType())
            // Branches are keyed on StreamType ordinals
            when (streamerVm.getStreamType()?.ordinal) {
                1 -> {
                    streamerBinding.repostIcon.setImageResource(R.drawable.ic_new_rewind)
                    streamerBinding.volumeIcon.setImageResource(R.drawable.ic_new_repeat)
                    streamerBinding.fullscreenIcon.gone()
                    streamerBinding.card.gone()
                    streamerBinding.likeView.show()
                }

                2 -> {
                    streamerBinding.repostIcon.setImageResource(R.drawable.ic_new_rewind)
                    streamerBinding.volumeIcon.setImageResource(R.drawable.ic_new_repeat)
                    streamerBinding.card.show()
                    if (streamerVm.isAutoPlay == true) {
                        streamerBinding.card.hide()
                    } else {
                        streamerBinding.card.show()
                    }
                    streamerBinding.likeView.show()
                }

                4, 5 -> {
                    val forwardIcon = streamerBinding.repostIcon
                    // Skip-next is hidden on the last item of the list, and restart is shown only
                    // after the first item.
                    if (streamerVm.currentIndex == AppSession.audioList.size - 1) {
                        forwardIcon.gone()
                    } else {
                        forwardIcon.setImageResource(R.drawable.ic_skip_next)
                        forwardIcon.show()
                    }
                    val reverseIcon = streamerBinding.volumeIcon
                    if (streamerVm.getCurrentPosition() > 0) {
                        reverseIcon.show()
                    } else {
                        reverseIcon.gone()
                    }
                    reverseIcon.setImageResource(R.drawable.ic_restart_content)
                    streamerBinding.card.show()
                    streamerBinding.dateText.text = getString(R.string.live_text)
                    streamerBinding.durationText.gone()
                    streamerBinding.likeView.show()
                }

                3 -> {
                    streamerBinding.likeView.gone()
                    streamerBinding.repostIcon.setImageResource(R.drawable.ic_new_rewind)
                    streamerBinding.volumeIcon.setImageResource(R.drawable.ic_new_repeat)
                    streamerBinding.card.show()
                    streamerBinding.dateText.text = getString(R.string.stories_button_text)
                }
            }
            // Setting isSelected lets a single-line TextView run its marquee when the layout
            // enables that, so long titles can scroll.
            val songTitle = streamerBinding.titleText
            songTitle.isSelected = true
            songTitle.text = streamerVm.getSongName()
            updateStreamCount()
            streamerBinding.subtitleText.text = streamerVm.getParentName()
            streamerBinding.ratingText.text = streamerVm.getParentName()
            val persistentTitle = streamerBinding.descriptionText
            persistentTitle.isSelected = true
            persistentTitle.text = streamerVm.getSongName()
            // Series show the small square banner of the current item. Other types use banner2.
            val image = if (streamerVm.isSeries())
                streamerVm.getCurrentAudioData()?.bannerSquare?.sm
            else
                streamerVm.getCurrentAudioData()?.banner2
            loadPlaceholderImage(mContext, image, streamerBinding.avatarImage, R.drawable.placeholder_black, false)
            loadPlaceholderImage(mContext, streamerVm.getBannerUrl(), streamerBinding.coverImage, R.drawable.placeholder_black, false)
            // The exclusive icons are tinted with the item's own color when it has one. They are
            // still shown for series when no color is set, just untinted.
            if (streamerVm.isSeries()) {
                val color = streamerVm.getCurrentAudioData()?.exclusiveColor
                if (color != null) {
                    tintIconWithColor(streamerBinding.statusIcon, color)
                    tintIconWithColor(streamerBinding.commentIcon, color)
                }
                streamerBinding.statusIcon.show()
                streamerBinding.commentIcon.show()
            } else {
                streamerBinding.statusIcon.gone()
                streamerBinding.commentIcon.gone()
            }
            streamerVm.getBannerUrl()?.let { url ->
                loadBitmapAsync(mContext, url, ResponseHandler(streamerBinding, 14))
            }
            // The like view gets the icon and count from the view model each time the UI is
            // refreshed, then the skip icons are recomputed.
            val likeView = binding.likeView
            val likes = streamerVm.getLikes()
            likeView.updateLikeState(streamerVm.getLikeIconRes(), likes)
            updateSkipIcons()
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }

    /**
     * Does nothing when the list is empty, the parent name is blank or the stream type is unknown.
     * So it must run after the list and view model are filled in onViewCreated or playClickedSong.
     */
    fun startPlayback() {
        if (AppSession.audioList.isEmpty()) return
        val viewModel = streamerVm
        if (viewModel.getParentName().isEmpty()) return
        if (viewModel.getStreamType() == null) return
        // In the autoplay branch, a track is queued only if the tracker holds a download for its
        // audio URI that has not failed. The item is rebuilt from that download request, with the
        // song id and metadata added.
        if (viewModel.isAutoPlay == true) {
            try {
                val mediaSources = ArrayList<MediaItem>()
                for (data in AppSession.audioList) {
                    val tracker = downloadTracker
                    val request: DownloadRequest? = if (tracker != null) {
                        val download = tracker.downloads[Uri.parse(data.audio)]
                        if (download != null && download.state != Download.STATE_FAILED) download.request else null
                    } else {
                        null
                    }
                    val mediaItem = if (request != null) {
                        val downloadedItem = request.toMediaItem()
                        val metadataBuilder = MediaMetadata.Builder()
                                .setTitle(data.name)
                                .setArtist(viewModel.getParentName())
                                .setArtworkUri(Uri.parse(data.bannerSquare?.sm ?: data.banner2))
                                .setTrackNumber(data.serialNumber)
                                .setExtras(buildAnalyticsBundle())
                        metadataBuilder.setTotalDiscCount(data.streams)
                        val mediaMetadata = metadataBuilder.build()
                        downloadedItem.buildUpon()
                                .setMediaId(data.songId)
                                .setMediaMetadata(mediaMetadata)
                                .build()
                    } else {
                        null
                    }
                    if (mediaItem != null) {
                        mediaSources.add(mediaItem)
                    }
                }
                // The controller gets the whole queue, then seeks to the current index at the
                // listened offset in milliseconds, so playback resumes where it stopped.
                mediaController?.setMediaItems(mediaSources)
                mediaController?.seekTo(viewModel.getCurrentPosition(), viewModel.getListenedDurationMillis())
            } catch (e: Exception) {
                // Any failure while building or loading the queue stops playback and closes the
                // screen.
                Logger2.logException(e)
                stopAndExit()
            }
        } else {
            try {
                // In the streaming branch, every list entry becomes an item that plays its audio
                // URL directly, with the medium square banner (or banner2) as artwork.
                val mediaItems = AppSession.audioList.map {
                    val uri = Uri.parse(it.audio)
                    val metadataBuilder = MediaMetadata.Builder()
                    metadataBuilder.setFolderType(2)
                    metadataBuilder
                            .setArtworkUri(Uri.parse(it.bannerSquare?.md ?: it.banner2))
                            .setTrackNumber(it.serialNumber)
                    metadataBuilder.setTotalDiscCount(it.streams)
                    val metadata = metadataBuilder
                            .setArtist(viewModel.getParentName())
                            .setTitle(it.name)
                            .setExtras(buildAnalyticsBundle())
                            .build()
                    MediaItem.Builder()
                            .setMediaId(it.songId)
                            .setUri(uri)
                            .setMediaMetadata(metadata)
                            .build()
                }
                mediaController?.setMediaItems(mediaItems)
                mediaController?.seekTo(viewModel.getCurrentPosition(), viewModel.getListenedDurationMillis())
            } catch (e: Exception) {
                Logger2.logException(e)
                stopAndExit()
            }
        }
        // Posts the current song's id so observers of stringLive know which track is active.
        AppSession.stringLive.postValue(AppSession.audioList[viewModel.getCurrentPosition()].songId)
    }

    /**
     * The count is formatted through formatCompactInt and a plurals resource chosen by the raw
     * stream count. With no current item it returns early and leaves the text unchanged.
     */
    fun updateStreamCount() {
        val streamCountView = binding.countText
        val viewModel = streamerVm
        val data = viewModel.getCurrentAudioData() ?: return
        // Branches are keyed on StreamType ordinals
        when (streamerVm.getStreamType()?.ordinal) {
            1, 4, 5 -> {
                val streams = data.streams.formatCompactInt()
                streamCountView.text = mContext.getString(R.string.streams_count, streams,
                        mContext.resources.getQuantityString(R.plurals.streams, data.streams, data.streams))
                streamCountView.show()
            }

            // For ordinals 2 and 3, the episode number comes first when the item has a serial
            // number, then " | ", then the stream count. With no serial number only the stream
            // count is shown, and on any error the view is hidden.
            2, 3 -> {
                val context = mContext
                val builder = StringBuilder()
                val text: String? = try {
                    val audioData = viewModel.getCurrentAudioData()
                    if (audioData != null) {
                        val serialNumber = audioData.serialNumber
                        if (serialNumber != null) {
                            builder.append(context.getString(R.string.episode_number, serialNumber))
                        }
                        if (builder.isNotEmpty()) {
                            builder.append(" | ")
                        }
                        builder.append(context.getString(R.string.streams_count, audioData.streams.formatCompactInt(),
                                context.resources.getQuantityString(R.plurals.streams, audioData.streams, audioData.streams))).toString()
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    Logger2.logException(e)
                    null
                }
                if (text != null) {
                    streamCountView.text = text
                    streamCountView.show()
                } else {
                    streamCountView.gone()
                }
            }

            else -> streamCountView.gone()
        }
    }
}
