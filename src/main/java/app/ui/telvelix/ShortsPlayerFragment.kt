/*
 * Shows a compact playback panel for a list of audio shorts and connects it to a bound, started
 * player service. Once the view model restores its list and position from the fragment arguments,
 * the fragment registers two broadcast receivers, binds to the service, wires the buttons and
 * draws the current item. On connection it hands the service the view model's list, position and
 * paging key and starts playback. Broadcasts from the service update the observed player state,
 * the current position and the list, and drive the panel's icons and spinner. Teardown unregisters
 * the receivers, reports an end event if none was sent, stops the service and unbinds.
 */
package app.ui.telvelix

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.analytics.MixpanelFlusher
import app.analytics.trackShortsEnded
import app.broadcasts.ButtonClickReceiver
import app.broadcasts.UiUpdateReceiver
import app.databinding.ProgressPanelBinding
import app.launch.viewModel
import com.network.eight.R
import com.network.eight.model.TelveLixItem
import com.network.eight.model.TelveLixPlayModel
import com.network.eight.services.ShortsPlayerService
import com.network.eight.ui.home.HomeActivity
import app.telvelix.TelveLixViewModel2 as AudioShortsPlayerViewModel
import app.core.FragmentUtils
import app.core.Logger2
import app.core.MediaState
import app.core.PlaybackEvent
import app.core.gone
import app.core.setOnClickAction
import app.core.visible
import kotlin.properties.Delegates

class ShortsPlayerFragment : Fragment() {
    private lateinit var mContext: Context
    private lateinit var parentActivity: HomeActivity
    private var serviceIntent: Intent? = null
    /**
     * Default reason for an end report. The notification leave icon and audio focus loss overwrite
     * it before reporting; the back button and onDestroyView report whatever value it holds at
     * that moment.
     */
    var stopReason: PlaybackEvent = PlaybackEvent.ForceClosed
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected, so it stays null until
     * binding completes. Every use goes through a safe call.
     */
    var playerService: ShortsPlayerService? = null
    lateinit var playerVm: AudioShortsPlayerViewModel
    /**
     * Set once an end report has been sent through reportSongStopped. onDestroyView checks it so
     * the same session is not reported a second time as ForceClosed.
     */
    private var endReported = false


    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
        // The host must be a HomeActivity. With any other host this cast throws ClassCastException
        // during attach.
        this.parentActivity = mContext as HomeActivity
        playerVm = viewModel(AudioShortsPlayerViewModel()) as AudioShortsPlayerViewModel
    }

    /**
     * Inflated lazily from the fragment's layoutInflater. onCreateView returns the same root, and
     * the receivers and the state observer reach the views through it.
     */
    private val binding: ProgressPanelBinding by lazy {
        ProgressPanelBinding.inflate(
            layoutInflater
        )
    }

    /**
     * Bound to the main looper. Its queue is cleared on destroy, on a song data change and
     * whenever the state becomes Paused, Stopped or Loading.
     */
    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDestroyView() {
        Logger2.log("PARENT onDestroyView CALLED", "SHORTS")
        // Each of the three teardown stages has its own try, so a failure in one does not skip the
        // others. For example, receivers that were never registered because restoreState returned
        // false only get logged here.
        try {
            handler.removeCallbacksAndMessages(null)
            mContext.unregisterReceiver(songBroadcastReceiver)
            mContext.unregisterReceiver(controlBroadcastReceiver)
        } catch (e: Exception) {
            Logger2.logException(e)
        }
        try {
            with(playerVm) {
                // A negative position means no item is selected. In that case no end event is
                // built.
                if (position >= 0) {
                    // Sends a ForceClosed end only if no other path has reported already. The
                    // playback position falls back to 0 seconds when the service is not connected.
                    if (stopReason == PlaybackEvent.ForceClosed && !endReported) {
                        trackShortsEnded(
                            mContext,
                            getTelveLixList()[position],
                            playerService?.getCurrentPositionSeconds()?.toInt() ?: 0,
                            getTelveLixList()[position].duration,
                            stopReason
                        )
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.logException(e)
        }
        try {
            // The service is stopped first, then analytics are flushed. Unbinding is guarded by
            // serviceIntent because only bindToService assigns it.
            playerService?.stopService()
            MixpanelFlusher.flushMixpanel(mContext)
            if (serviceIntent != null) {
                mContext.unbindService(serviceConnection)
            }
        } catch (e: Exception) {
            Logger2.logException(e)
        } finally {
            // Placed in finally so the superclass call always runs, even when cleanup throws.
            super.onDestroyView()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            // restoreState gates all setup. If it returns false, the panel stays empty: no
            // receivers, no service and no click handlers.
            if (playerVm.restoreState(arguments)) {
                registerReceivers()
                bindToService()
                setupClickListeners()
                updateUi()
            }
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }

    /**
     * Only releases the player and records the reason. Unlike closeShortsPlayer, it leaves the
     * screen in place, so the ForceClosed end report comes later from onDestroyView.
     */
    fun forceCloseStreamer() {
        try {
            Logger2.log("CLOSING SHORTS STREAMER FROM PARENT", "STREAMER")
            stopReason = PlaybackEvent.ForceClosed
            playerService?.releasePlayer()
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }

    /**
     * Releases the player and then asks the host activity to remove this screen. The screen
     * removal leads to onDestroyView and its cleanup.
     */
    fun closeShortsPlayer() {
        try {
            playerService?.releasePlayer()
            parentActivity.removeStreamerScreen()
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }

    private fun registerReceivers() {
        // Song broadcast receiver
        val songActions = arrayOf(
            "songPrepared", "songDataChanged", "songStateChanged",
            "songError", "fetchNextPageAudio", "fetchNextPageCompleted"
        )
        // The song receiver handles state, error, preparation, data change and both paging
        // actions. All of these arrive as broadcasts from the service.
        with(FragmentUtils) { songBroadcastReceiver.registerReceiver(mContext, songActions) }

        // Control broadcast receiver
        val controlActions = arrayOf("playIconClicked", "leaveIconClicked", "audioFocusLoss")
        with(FragmentUtils) { controlBroadcastReceiver.registerReceiver(mContext, controlActions) }
    }

    private fun bindToService() {
        // The null check keeps a second call from binding twice. serviceIntent stays set after a
        // failure too, so a later call does nothing.
        if (serviceIntent == null) {
            try {
                Logger2.log("CONNECTING TO SHORTS SERVICE", "SHORTS")
                serviceIntent = Intent(mContext, ShortsPlayerService::class.java)
                // Binding with BIND_AUTO_CREATE creates the service if it does not exist. The
                // explicit startService call afterwards keeps it started independently of this
                // binding, which is why onDestroyView both stops it and unbinds.
                mContext.bindService(serviceIntent!!, serviceConnection, Context.BIND_AUTO_CREATE)
                mContext.startService(serviceIntent!!)
            } catch (e: Exception) {
                Logger2.logException(e)
                Logger2.showToast(Toast.LENGTH_SHORT, getString(R.string.error_generic), mContext)
                // If binding or starting fails, the user sees a generic error toast and the panel
                // is closed, since it cannot work without the service.
                parentActivity.removeStreamerScreen()
            }
        }
    }

    private fun setupClickListeners() {
        with(binding) {
            with(innerRoot) {
                // An empty action so taps on the panel are consumed here and do not fall through
                // to views underneath it.
                setOnClickAction {
                    // Consumes clicks on the player bar
                }
            }
            backButton.setOnClickAction {
                try {
                    // Reports an end with the current stopReason, ForceClosed unless a broadcast
                    // changed it, then closes the panel.
                    reportSongStopped(this@ShortsPlayerFragment)
                } catch (e: Exception) {
                    Logger2.logException(e)
                }
            }
            actionButton.setOnClickAction {
                try {
                    playerService?.togglePlayback()
                } catch (e: Exception) {
                    Logger2.logException(e)
                }
            }
        }
    }

    fun updateUi() {
        with(binding) {
            // The item is read outside the try blocks. A position outside the list's bounds
            // therefore throws out of updateUi, and callers such as the songDataChanged branch
            // catch it.
            val item = playerVm.getTelveLixList()[playerVm.position]
            try {
                with(innerRoot) {
                    // The background has its own try so an unparseable backgroundColor leaves the
                    // previous background but still lets the text and progress colors update.
                    try {
                        // Builds a left-to-right gradient from the item's color to a fixed dark
                        // color, with rounded corners. Color.parseColor throws
                        // IllegalArgumentException for strings it cannot parse.
                        this.background = GradientDrawable(
                            GradientDrawable.Orientation.LEFT_RIGHT,
                            intArrayOf(
                                Color.parseColor(item.backgroundColor),
                                Color.parseColor("#050100")
                            )
                        ).apply {
                            cornerRadius = 14f
                        }
                    } catch (e: Exception) {
                        Logger2.logException(e)
                    }
                }
                with(subtitleText) {
                    // A failure parsing textColor here aborts the rest of the block, so the title
                    // and the progress colors are then not updated.
                    text = getString(R.string.listening_to, item.title)
                    setTextColor(Color.parseColor(item.textColor))
                }
                with(titleText) {
                    text = item.description
                    setTextColor(Color.parseColor(item.textColor))
                }
                with(progressIndicator) {
                    setIndicatorColor(Color.parseColor(item.textColor))
                    trackColor = Color.parseColor(item.waveColor)
                }
            } catch (e: Exception) {
                Logger2.logException(e)
            }
        }
    }

    /**
     * Handles song state and paging broadcasts from the shorts player service.
     */
    private val songBroadcastReceiver = UiUpdateReceiver { action, data ->
        var isBroadcastHandled = true
        // Per-song actions are handled only when the bundle carries a string "id". Paging actions,
        // and bundles without one, fall through to the checks at the end of the receiver.
        if (data != null) {
            data.getString("id")?.let { dataId ->
                with(playerVm) {
                    Logger2.log(
                        "CURRENT DATA ${getTelveLixList()[position].title}",
                        "SHORTS_BROADCAST"
                    )
                    // Any action inside this when that is not listed, including the paging
                    // actions, counts as handled through the else branch. An id-carrying paging
                    // broadcast therefore returns early without touching the list.
                    isBroadcastHandled = when (action) {
                        "songStateChanged" -> {
                            try {
                                // From API 33 the typed getSerializable overload is used; older
                                // versions use the untyped call with a safe cast. Either way, a
                                // missing or mismatched value becomes null.
                                val state = if (Build.VERSION.SDK_INT >= 33) {
                                    data.getSerializable("playerState", MediaState::class.java)
                                } else {
                                    data.getSerializable("playerState") as? MediaState
                                }
                                // A null state makes this branch return false. Instead of
                                // returning, the receiver then reaches the action checks at the
                                // end, where a songStateChanged action only logs "BUNDLE IS
                                // EMPTY".
                                state?.let {
                                    Logger2.log(
                                        "$action STATE CHANGED received ${it.name}",
                                        "SHORTS_BROADCAST"
                                    )
                                    // Assigning this property fires the observable delegate, which
                                    // updates the button and spinner for the new state.
                                    currentPlayerState = it
                                    true
                                } ?: false
                            } catch (e: Exception) {
                                Logger2.logException(e)
                                Logger2.log(
                                    "SONG_STATE_CHANGED_FILTER ERROR SongStreamerFragment",
                                    "SHORTS_BROADCAST"
                                )
                                Logger2.showToast(Toast.LENGTH_SHORT, getString(R.string.error_generic), mContext)
                                true
                            }
                        }

                        "songError" -> {
                            Logger2.log("SONG LOAD ERROR", "SHORTS_BROADCAST")
                            Logger2.showToast(Toast.LENGTH_SHORT, getString(R.string.something_went_wrong), mContext)
                            true
                        }

                        "songDataChanged" -> {
                            try {
                                handler.removeCallbacksAndMessages(null)
                                Logger2.log("$action Broadcast received", "SHORTS_BROADCAST")
                                // The broadcast id is looked up in the view model's list. If it is
                                // not found (index -1), the position stays the same but the UI is
                                // still redrawn for the current item.
                                val index =
                                    getTelveLixList().indexOfFirst { it.id == dataId }
                                if (index >= 0) {
                                    position = index
                                }
                                updateUi()
                                true
                            } catch (e: Exception) {
                                Logger2.logException(e)
                                true
                            }
                        }

                        "songPrepared" -> {
                            try {
                                // The prepared duration travels under "data", with 0 as the
                                // default. For example, a value of 45000 shows the pause button,
                                // while a missing value closes the screen with an error toast.
                                val dur = data.getLong("data", 0L)
                                Logger2.log("$action Broadcast received $dur", "SHORTS_BROADCAST")
                                if (dur > 0) {
                                    // The view update is posted to the UI thread through
                                    // requireActivity. That call throws once the fragment is
                                    // detached, and the catch below logs it.
                                    requireActivity().runOnUiThread {
                                        binding.apply {
                                            spinner.gone()
                                            actionButton.visible()
                                            actionButton.setImageResource(R.drawable.ic_circular_pause)
                                        }
                                    }
                                } else {
                                    Logger2.log(
                                        "DURATION VALUE ERROR $dur",
                                        "SHORTS_BROADCAST"
                                    )
                                    parentActivity.removeStreamerScreen()
                                    Logger2.showToast(Toast.LENGTH_SHORT, getString(R.string.error_generic), mContext)
                                }
                                true
                            } catch (e: Exception) {
                                Logger2.logException(e)
                                true
                            }
                        }

                        else -> true
                    }
                    if (isBroadcastHandled) {
                        return@UiUpdateReceiver
                    }
                }
            }
        }
        // The tail is reached only when the per-song branch did not return early. That happens
        // when the bundle is null, has no "id", or the state branch returned false.
        if (action == "fetchNextPageAudio") {
            data?.let {
                // For next-page fetches, the "arg1" dialog flag is only logged here. No dialog is
                // shown.
                val dialogFlag = it.getBoolean("arg1", false)
                Logger2.log("NEXT PAGE FETCHING SHOW DIALOG $dialogFlag", "SHORTS_BROADCAST")
            }
        } else if (action == "fetchNextPageCompleted") {
            var extrasFound = false
            data?.let { bundle ->
                val dataPend = if (Build.VERSION.SDK_INT >= 33) {
                    // On API 33 and above, the typed getParcelableArrayList is used. A missing
                    // list leaves extrasFound false and only produces a log line.
                    bundle.getParcelableArrayList("data", TelveLixItem::class.java)
                } else {
                    bundle.getParcelableArrayList<TelveLixItem>("data")
                }
                dataPend?.let {
                    // New items are appended to the view model's list, which getTelveLixList must
                    // expose as mutable. The service's own copy of the list is not changed here.
                    playerVm.getTelveLixList().addAll(it)
                    extrasFound = true
                }
            }
            if (extrasFound.not()) {
                Logger2.log("NO EXTRAS RECEIVED", "SHORTS_BROADCAST")
            }
        } else {
            Logger2.log("BUNDLE IS EMPTY $action", "SHORTS_BROADCAST")
        }
    }

    // Control actions sent by the player service
    private val controlBroadcastReceiver = ButtonClickReceiver { action, data ->
        try {
            Logger2.log("ACTION RECEIVED FROM SERVICE $action", "SHORTS_BROADCAST")
            when (action) {
                "leaveIconClicked" -> {
                    // A leave press while the state is already Stopped is ignored. In any other
                    // state it records the reason, reports the end and closes the panel.
                    if (currentPlayerState != MediaState.Stopped) {
                        stopReason = PlaybackEvent.NotificationLeaveIconClicked
                        reportSongStopped(this@ShortsPlayerFragment)
                    }
                }

                "playIconClicked" -> {
                    playerService?.togglePlayback()
                }

                "audioFocusLoss" -> {
                    // Audio focus loss is acted on only when the broadcast's "type" is "Shorts".
                    // Losses for other players are just logged.
                    if (data?.getString("type") == "Shorts") {
                        stopReason = PlaybackEvent.AudioFocusLoss
                        reportSongStopped(this@ShortsPlayerFragment)
                    } else {
                        Logger2.log(
                            "AUDIO FOCUS LOSS TRIGGERED BUT NOT OF SHORTS",
                            "STREAMER"
                        )
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }

    /**
     * The observer runs on every assignment, even when the value is unchanged. It touches the
     * views only while the fragment is added, and it starts as Loading, which matches a spinner
     * shown before preparation.
     */
    var currentPlayerState: MediaState by Delegates.observable(MediaState.Loading) { _, _, newValue ->
        if (this@ShortsPlayerFragment.isAdded) {
            with(binding) {
                when (newValue) {
                    MediaState.Playing -> {
                        try {
                            requireActivity().runOnUiThread {
                                binding.apply {
                                    spinner.gone()
                                    actionButton.visible()
                                    actionButton.setImageResource(R.drawable.ic_circular_pause)
                                }
                            }
                            spinner.gone()
                            actionButton.visible()
                            actionButton.setImageResource(R.drawable.ic_circular_pause)
                        } catch (e: Exception) {
                            Logger2.logException(e)
                        }
                    }

                    MediaState.Paused -> {
                        try {
                            handler.removeCallbacksAndMessages(null)
                            actionButton.visible()
                            actionButton.setImageResource(R.drawable.ic_round_play_circle_24)
                            spinner.gone()
                        } catch (e: Exception) {
                            Logger2.logException(e)
                        }
                    }

                    MediaState.Stopped -> {
                        try {
                            handler.removeCallbacksAndMessages(null)
                            // Stopped is the only state that resets the progress bar to 0. Paused
                            // keeps the current progress.
                            progressIndicator.progress = 0
                            spinner.gone()
                            actionButton.visible()
                            actionButton.setImageResource(R.drawable.ic_round_play_circle_24)
                        } catch (e: Exception) {
                            Logger2.logException(e)
                        }
                    }

                    MediaState.Loading -> {
                        try {
                            handler.removeCallbacksAndMessages(null)
                            // Loading hides the play/pause button and shows the spinner. Playing,
                            // Paused and Stopped reverse this.
                            actionButton.gone()
                            spinner.visible()
                        } catch (e: Exception) {
                            Logger2.logException(e)
                        }
                    }
                }
            }
        }
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        // Hands the view model's playlist to a service that may already be playing another one.
        // First it sends a SongChanged end for the outgoing item when that item is playing or
        // paused and its position is within its duration. Then it cancels a pending prepare or
        // stops playback. Finally it replaces the service's items, index and paging key and starts
        // playback.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Logger2.log("Music service initialized", "SHORTS")
            val binder = service as ShortsPlayerService.PlayerBinder
            playerService = binder.service
            playerService?.let {
                val list = TelveLixPlayModel(
                    playerVm.getTelveLixList(),
                    playerVm.position,
                    playerVm.lastEvaluatedKey
                )
                with(it) {
                    try {
                        // Any existing subscription on the service's count holder is disposed
                        // before a new playback starts.
                        val state = streamerCountClientHolder.subscription
                        state?.let {
                            it.dispose()
                        }
                        Logger2.log(
                            "SONG CHANGED FROM LIST CLICK ${telveLixItems.isNotEmpty()} ${currentIndex} ${getPlayerState().name} ${
                                isPositionWithinDuration(
                                    getCurrentPositionSeconds().toInt()
                                )
                            }", "SHORTS_SERVICE"
                        )
                        if (telveLixItems.isNotEmpty()) {
                            if (currentIndex >= 0) {
                                if (getPlayerState() == MediaState.Playing
                                    || getPlayerState() == MediaState.Paused
                                ) {
                                    if (isPositionWithinDuration(
                                            getCurrentPositionSeconds().toInt()
                                        )
                                    ) {
                                        trackShortsEnded(
                                            applicationContext,
                                            telveLixItems[currentIndex],
                                            getCurrentPositionSeconds().toInt(),
                                            telveLixItems[currentIndex].duration,
                                            PlaybackEvent.SongChanged
                                        )
                                    }
                                }
                            }
                        }
                        if (telveLixItems.isNotEmpty()) {
                            // While preparing, the player is released to cancel the prepare;
                            // otherwise stopIfPlaying halts the current item. Both happen only
                            // when the service already holds items.
                            if (getPlayerState() == MediaState.Loading) {
                                Logger2.log("Cancel Prepare", "SHORTS_SERVICE")
                                releasePlayer()
                            } else {
                                stopIfPlaying()
                            }
                        }
                        val nextKey = list.lastEvaluatedKey

                        this.telveLixItems.clear()
                        this.telveLixItems.addAll(list.list)
                        Logger2.log("NEXT PAGE RECEIVED $nextKey", "SHORTS_SERVICE")
                        this.currentIndex = list.position
                        this.nextPageKey = nextKey
                        // A null key from the view model marks the list as complete, so the
                        // service reports no further pages.
                        hasMorePages = nextKey != null
                        // Marks the new playback as still owing its play count, which the service
                        // consumes during startPlayback.
                        this.isPlayCountPending = true
                        startPlayback()
                    } catch (e: Exception) {
                        Logger2.logException(e)
                    }
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Logger2.log("SERVICE DISCONNECTED", "SHORTS")
            // Only the reference is cleared. Rebinding happens only through bindToService, and its
            // serviceIntent guard prevents that once an intent is set.
            playerService = null
        }
    }

    /**
     * Takes the fragment explicitly, and every shown call passes this. It reports the current item
     * with the service's position in seconds, or 0 without a service, marks the end as reported
     * and closes the panel.
     */
    private fun reportSongStopped(fragment: ShortsPlayerFragment) {
        trackShortsEnded(
            fragment.mContext,
            fragment.playerVm.getTelveLixList()[fragment.playerVm.position],
            fragment.playerService?.getCurrentPositionSeconds()?.toInt() ?: 0,
            fragment.playerVm.getTelveLixList()[fragment.playerVm.position].duration,
            fragment.stopReason
        )
        fragment.endReported = true
        fragment.closeShortsPlayer()
    }
}
