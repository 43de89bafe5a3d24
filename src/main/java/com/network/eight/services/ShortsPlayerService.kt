/*
 * Plays a paged list of short audio items one after another with a single ExoPlayer, owning audio
 * focus, a media session and a notification. Clients bind through PlayerBinder to reach the
 * service object, fill telveLixItems and currentIndex, then call startPlayback. The service
 * listens to its own player: on READY it starts playback and reports the item once, and on ENDED
 * it moves to the next item or asks LastEvaluatedKeyFetcher for the next page. State changes go
 * through setPlayerState, and all events leave as package-scoped broadcasts built by
 * broadcastEvent.
 */
package com.network.eight.services

import app.analytics.MixpanelFlusher
import app.analytics.trackShortsEnded
import android.app.Service
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.AudioManager.AUDIOFOCUS_GAIN
import android.os.Binder
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.network.eight.model.TelveLixItem
import com.network.eight.model.TelveLixListResponse
import com.network.eight.model.LastEvaluatedKey
import app.core.MediaState
import app.core.PlaybackEvent
import app.core.Logger2.log
import app.core.Logger2.logError
import app.core.Logger2.logInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.api.service.NetworkUtils
import app.playback.AudioFocusListener
import app.playback.MediaSessionCallback
import app.playback.showPlayerNotification
import app.callbacks4.LastEvaluatedKeyFetcher
import java.util.ArrayList
import kotlin.properties.Delegates

/**
 * Registers itself as the ExoPlayer listener in startPlayback. Only onPlayerError,
 * onPlaybackStateChanged and onPositionDiscontinuity do any work; the other overrides are empty.
 */
class ShortsPlayerService : Service(), Player.Listener {

    var player: ExoPlayer? = null
    /**
     * Paging cursor passed to fetch. It stays null until a page response carries a
     * lastEvaluatedKey.
     */
    var nextPageKey: LastEvaluatedKey? = null
    var isStarted = false
    private var audioManager: AudioManager? = null
    private var audioFocusRequest: AudioFocusRequest? = null
    var mediaSession: MediaSessionCompat? = null
    /**
     * Items are only ever appended, one page at a time in loadNextPage, so an index keeps pointing
     * at the same item after later pages load.
     */
    val telveLixItems by lazy { ArrayList<TelveLixItem>() }
    /**
     * -1 means no item is selected. Every path that reaches getCurrentSongId needs it to be a
     * valid index into telveLixItems.
     */
    var currentIndex = -1
    /**
     * True means the next onSongPrepared will update the streamer count and broadcast
     * songPrepared. It is set back to true at each natural end of an item, so every item is
     * reported once.
     */
    var isPlayCountPending = true
    /**
     * Delegates.observable runs after every assignment, even when the value does not change. Each
     * set therefore broadcasts fetchNextPageAudio with the new value under "arg1".
     */
    private var isFetchingNextPage: Boolean by Delegates.observable(false) { _, _, newValue ->
        val intent = Bundle()
        intent.putBoolean("arg1", newValue)
        broadcastEvent(intent, "fetchNextPageAudio")
    }
    /**
     * Cleared when a page response has no key, when a page has fewer than 5 items, or when a fetch
     * adds nothing playable.
     */
    var hasMorePages = true
    /**
     * Used for two things: streamer-count updates and page fetches. onDestroy disposes its
     * subscription.
     */
    val streamerCountClientHolder by lazy { LastEvaluatedKeyFetcher() }
    private val binder = PlayerBinder()
    /**
     * togglePlayback does nothing unless this equals AUDIOFOCUS_GAIN. startPlayback resets it to
     * gain after it requests focus.
     */
    var audioFocusState = AUDIOFOCUS_GAIN
    /**
     * Platform attributes for the focus request, assigned in init.
     */
    private val audioAttributes: AudioAttributes
    /**
     * The observer redraws the notification on the main dispatcher and broadcasts
     * songStateChanged. It does this only when the list is non-empty, an item is selected and the
     * new state is not Stopped. For that reason the code that sets Stopped sends its own
     * songStateChanged broadcast.
     */
    private var currentPlayerState: MediaState by Delegates.observable(MediaState.Loading) { _, _, newValue ->
        if (telveLixItems.isNotEmpty() && currentIndex >= 0 && newValue != MediaState.Stopped) {
            val item = telveLixItems[currentIndex]
            CoroutineScope(Dispatchers.Main).launch {
                showPlayerNotification(this@ShortsPlayerService, this@ShortsPlayerService, item)
            }
            val intent = Bundle()
            intent.putString("id", getCurrentSongId())
            intent.putSerializable("playerState", newValue)
            broadcastEvent(intent, "songStateChanged")
        }
    }
    /**
     * Passed to the player with handleAudioFocus set to false, so ExoPlayer does not manage focus.
     * requestAudioFocus and stopService handle it.
     */
    private val playerSettings = androidx.media3.common.AudioAttributes
        .Builder()
        .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
        .setUsage(C.USAGE_MEDIA)
        .build()
    private val audioFocusListener: AudioFocusListener

    /**
     * Throws if currentIndex is -1 or past the end of the list. Callers that can run with no
     * selection check the index first.
     */
    fun getCurrentSongId(): String {

        return telveLixItems[currentIndex].id
    }

    /**
     * Truncates milliseconds to whole seconds. For example, 12,750 ms gives 12.
     */
    fun getCurrentPositionSeconds(): Long {
        return try {
            (player?.currentPosition ?: 0) / 1000
        } catch (e: Exception) {
            e.logError()
            0
        }
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        // EMPTY
    }

    /**
     * Tells listeners which item failed, then marks the service Stopped. Because the observer
     * skips Stopped, no songStateChanged broadcast follows.
     */
    override fun onPlayerError(error: PlaybackException) {
        error.logError()
        "MEDIA PLAYER ERROR ${error.localizedMessage}".log("SHORTS_SERVICE")
        val intent = Bundle()
        intent.putString("id", getCurrentSongId())
        broadcastEvent(intent, "songError")
        setPlayerState(MediaState.Stopped)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_READY -> {
                try {
                    "Song prepared ${player?.duration}".log("SHORTS_SERVICE")
                    // An unknown duration reads as a negative value from ExoPlayer, and a zero
                    // duration also fails this check. Either case is reported as songError instead
                    // of being played.
                    if ((player?.duration ?: 0) > 0) {
                        // READY fires again after seeks and rebuffering. Skipping the call while
                        // Paused keeps a user's pause from being overridden.
                        if (getPlayerState() != MediaState.Paused) {
                            onSongPrepared()
                        }
                    } else {
                        "Duration is 0".log("SHORTS_SERVICE")
                        val intent = Bundle()
                        intent.putString("id", getCurrentSongId())
                        broadcastEvent(intent, "songError")
                        setPlayerState(MediaState.Stopped)
                    }
                } catch (e: Exception) {
                    e.logError()
                }
            }

            Player.STATE_ENDED -> {
                "SONG COMPLETED".log("SHORTS_SERVICE")
                try {
                    // getPlayerPosition returns the item's duration, not its position. This guard
                    // ignores an ENDED event that arrives while an item is still loading or has no
                    // length.
                    if (getPlayerState() != MediaState.Loading && getPlayerPosition() > 0) {
                        // Re-armed before moving on, so the next item's onSongPrepared reports it.
                        isPlayCountPending = true
                        "Song onCompletion triggered ${getPlayerPosition()}".log("SHORTS_SERVICE")
                        trackShortsEnded(
                            applicationContext,
                            telveLixItems[currentIndex],
                            getCurrentPositionSeconds().toInt(),
                            telveLixItems[currentIndex].duration,
                            PlaybackEvent.SongEnded,
                        )
                        val intent = Bundle()
                        intent.putString("id", getCurrentSongId())
                        broadcastEvent(intent, "changeAudio")
                        ("SONG ENDED ${telveLixItems[currentIndex].title}:-> $currentIndex :: SIZE " +
                            "${telveLixItems.size} :: MORE_DATA $hasMorePages").log("SHORTS_SERVICE")
                        // The last item triggers a page fetch. Any earlier item advances by one.
                        // The final branch is reached only when currentIndex is at or past the
                        // list size.
                        if (currentIndex == telveLixItems.size - 1) {
                            loadNextPage()
                        } else if (currentIndex + 1 < telveLixItems.size) {
                            "PLAYING THE NEXT ONE IN THE LIST".log("SHORTS_SERVICE")
                            // The increment must come before startPlayback, because startPlayback
                            // reads telveLixItems[currentIndex].
                            currentIndex++
                            startPlayback()
                            val dataIntent = Bundle()
                            dataIntent.putString("id", getCurrentSongId())
                            broadcastEvent(dataIntent, "songDataChanged")
                        } else {
                            try {
                                "Audio play completed state: ${getPlayerState().name}, duration: ${getPlayerPosition()}"
                                    .log("SHORTS_SERVICE")
                                notifyListCompleted()
                            } catch (e: Exception) {
                                e.logError()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.logError()
                }
            }
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // EMPTY
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        // Only seek discontinuities are forwarded, as songSeekComplete with no extras. Automatic
        // transitions are ignored.
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            "SEEK COMPLETE".log("SHORTS_SERVICE")
            broadcastEvent(intent = null, action = "songSeekComplete")
        }
    }

    override fun onVolumeChanged(volume: Float) {
        // EMPTY
    }

    /**
     * Returns the duration in milliseconds, or 0 while Loading, so callers don't read the length
     * of the previous item during a switch.
     */
    fun getPlayerPosition(): Long {
        "GETTING DURATION in STATE $currentPlayerState".log("SHORTS_SERVICE")
        return try {
            if (currentPlayerState == MediaState.Loading) {
                0
            } else {
                player?.duration ?: 0
            }
        } catch (e: Exception) {
            e.logError()
            0
        }
    }

    override fun onAudioSessionIdChanged(audioSessionId: Int) {
        //EMPTY
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        // EMPTY
    }

    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
        // EMPTY
    }

    /**
     * Compares a position in seconds with the truncated duration. For example, 30,900 ms becomes
     * 30, so a position of 30 returns true and 31 returns false. It also returns false when the
     * duration is zero or unknown.
     */
    fun isPositionWithinDuration(position: Int): Boolean {
        return try {
            val duration = player?.duration ?: 0
            if (duration > 0) {
                val totalDuration = duration / 1000
                "DURATION IN LIMITS? played: $position <= totalDuration: $totalDuration".log("SHORTS_SERVICE")
                position <= totalDuration
            } else {
                false
            }
        } catch (e: Exception) {
            e.logError()
            false
        }
    }

    /**
     * Sets Stopped and broadcasts it explicitly, since the state observer skips Stopped. The id is
     * added only when an item is selected.
     */
    fun notifyListCompleted() {
        "LIST COMPLETED".log("SHORTS_SERVICE")
        try {
            setPlayerState(MediaState.Stopped)
            val intent = Bundle()
            if (currentIndex >= 0 && telveLixItems.isNotEmpty()) {
                intent.putString("id", getCurrentSongId())
            }
            intent.putSerializable("playerState", getPlayerState())
            broadcastEvent(intent, "songStateChanged")
        } catch (e: Exception) {
            e.logError()
        }
    }

    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
        // EMPTY
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // EMPTY
    }

    override fun onPlayerErrorChanged(error: PlaybackException?) {
        // EMPTY
    }

    override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
        // EMPTY
    }

    override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
        // EMPTY
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        // EMPTY
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        // EMPTY
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        // EMPTY
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        // EMPTY
    }

    /**
     * Requests focus on every call. The first call builds the player and registers this service as
     * its listener. Later calls seek the current player to 0 and then replace its media item.
     * Expects currentIndex to point at a valid item.
     */
    fun startPlayback() {
        requestAudioFocus()
        "FOCUS STATE $audioFocusState".log("SHORTS_SERVICE")
        audioFocusState = AUDIOFOCUS_GAIN
        "SHORTS Changed in service".log("SHORTS_SERVICE")
        if (player == null) {
            player = ExoPlayer.Builder(this).build()
            "Setting up media player".log("SHORTS_SERVICE")
            player?.apply {
                repeatMode = Player.REPEAT_MODE_OFF
                addListener(this@ShortsPlayerService)
                setAudioAttributes(playerSettings, false)
                prepare()
            }
        } else {
            player?.seekTo(0L)
        }
        player?.apply {
            try {
                "Preparing song ${telveLixItems[currentIndex].audio}".log("SHORTS_SERVICE")
                player?.setMediaItem(MediaItem.fromUri(telveLixItems[currentIndex].audio))
                // Loading is set before prepare. As a result, getPlayerPosition reports 0 and the
                // ENDED handler ignores events until READY arrives. The observer also broadcasts
                // this Loading state.
                setPlayerState(MediaState.Loading)
                prepare()
            } catch (e: Exception) {
                "PLaying different SHORT error".log("SHORTS_SERVICE")
                e.logError()
                // A failure here is reported like a player error: a songError for the current
                // item, then Stopped.
                val intent = Bundle()
                intent.putString("id", getCurrentSongId())
                broadcastEvent(intent, "songError")
                setPlayerState(MediaState.Stopped)
            }
        } ?: "Player is null".log("SHORTS_SERVICE")
    }

    fun setPlayerState(state: MediaState) {
        currentPlayerState = state
    }

    /**
     * Always sets false, which marks a page fetch as finished. The observable delegate turns that
     * into a fetchNextPageAudio broadcast.
     */
    fun setIsFetchingNextPage() {
        isFetchingNextPage = false
    }

    /**
     * On API 26 and later, the request object is stored so that stopService can abandon the same
     * request. Older versions use the stream-based call with the same listener.
     */
    private fun requestAudioFocus() {
        if (SDK_INT >= Build.VERSION_CODES.O) {
            audioFocusRequest = AudioFocusRequest
                .Builder(AUDIOFOCUS_GAIN)
                .setAudioAttributes(audioAttributes)
                .setOnAudioFocusChangeListener(audioFocusListener)
                .build()
            audioFocusRequest?.let { audioManager?.requestAudioFocus(it) }
        } else {
            audioManager?.requestAudioFocus(
                audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AUDIOFOCUS_GAIN,
            )
        }
    }

    /**
     * Starts the player before the state becomes Playing, so the observer's notification shows the
     * item that is actually playing. The block below runs once per item, gated by
     * isPlayCountPending.
     */
    fun onSongPrepared() {
        player?.play()
        setPlayerState(MediaState.Playing)
        //EXECUTE ONLY ONCE ON PLAY COMMAND
        if (isPlayCountPending) {
            // The streamer count is sent only when the device is online, and both of its callbacks
            // are ignored. The songPrepared broadcast goes out either way.
            if (NetworkUtils.isNetworkConnected(this)) {
                streamerCountClientHolder.updateStreamerCount(
                    applicationContext,
                    getCurrentSongId(),
                    { },
                    { },
                )
            } else {
                "NO INTERNET TO UPDATE STREAMER COUNT".logInfo()
            }
            val intent = Bundle()
            intent.putString("id", getCurrentSongId())
            // Duration in milliseconds, as ExoPlayer reports it.
            intent.putLong("data", player?.duration ?: 0)
            intent.putBoolean("EndEpisode", false)
            broadcastEvent(intent, "songPrepared")
            isPlayCountPending = false
        }
    }

    /**
     * Acts only from Playing or Paused. It changes the stored state and broadcasts it; the
     * ExoPlayer instance is not touched here.
     */
    fun stopIfPlaying() {
        if (getPlayerState() == MediaState.Playing || getPlayerState() == MediaState.Paused) {
            try {
                setPlayerState(MediaState.Stopped)
                val intent = Bundle()
                if (currentIndex >= 0 && telveLixItems.isNotEmpty()) {
                    intent.putString("id", getCurrentSongId())
                }
                intent.putSerializable("playerState", getPlayerState())
                broadcastEvent(intent, "songStateChanged")
            } catch (e: Exception) {
                e.logError()
            }
        }
    }

    fun stopService() {
        "SERVICE STOP CALLED".log("SHORTS_SERVICE")
        // Uses the flag-based stopForeground on newer APIs and the boolean overload on older ones.
        // Both remove the notification.
        if (SDK_INT > Build.VERSION_CODES.M) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            stopForeground(true)
        }
        stopSelf()
        // API 26+ abandons the stored request object. Older APIs abandon by listener.
        if (SDK_INT >= Build.VERSION_CODES.O) {
            audioFocusRequest?.let { audioManager?.abandonAudioFocusRequest(it) }
        } else {
            audioManager?.abandonAudioFocus(audioFocusListener)
        }
        "AUDIO FOCUS RELEASED".logInfo()
    }

    fun getPlayerState(): MediaState {
        return currentPlayerState
    }

    /**
     * The decision between pause and play uses the player's live isPlaying flag, not the stored
     * state. From Stopped, the current item restarts from the beginning. Loading is ignored.
     */
    fun togglePlayback() {
        "AUDIO FOCUS STATE $audioFocusState :: STATE ${getPlayerState()}".log("SHORTS_SERVICE")
        if (audioFocusState == AUDIOFOCUS_GAIN) {
            "PLAYER $player :: ${player?.isPlaying}".log("SHORTS_SERVICE")
            when (getPlayerState()) {
                MediaState.Playing, MediaState.Paused -> {
                    player?.apply {
                        setPlayerState(
                            if (isPlaying) {
                                pause()
                                MediaState.Paused
                            } else {
                                "HERE THERE".log("SHARE")
                                play()
                                // A resume counts as already reported, so a READY that follows
                                // later will not send a second streamer count.
                                if (isPlayCountPending) {
                                    isPlayCountPending = false
                                }

                                MediaState.Playing
                            },
                        )
                    }
                }

                MediaState.Stopped -> {
                    startPlayback()
                }

                else -> {
                    //EMPTY
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        "Music Service onCreate called".log("SHORTS_SERVICE")
        // Must be set before requestAudioFocus, which reaches the manager through a null-safe call
        // and would otherwise do nothing.
        audioManager = applicationContext.getSystemService(AUDIO_SERVICE) as AudioManager
        requestAudioFocus()
        mediaSession = MediaSessionCompat(applicationContext, packageName).apply {
            // A no-argument Handler binds to the looper of the creating thread, so session
            // callbacks run there.
            setCallback(MediaSessionCallback(this@ShortsPlayerService), Handler())
            setPlaybackState(
                PlaybackStateCompat
                    .Builder()
                    .setState(0, 0L, 0F, 0L)
                    .setActions(519L)
                    .build(),
            )
            isActive = true
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    /**
     * Teardown order: dispose the fetch subscription and release the session, then cancel
     * notifications and release the player. The player release broadcasts a final Stopped.
     * Analytics are flushed before super.onDestroy.
     */
    override fun onDestroy() {

        "SHORT SERVICE DESTROYED".log("SHORTS_SERVICE")

        try {
            streamerCountClientHolder.subscription?.dispose()
            mediaSession?.release()
        } catch (e: Exception) {
            e.logError()
        }
        try {
            NotificationManagerCompat.from(applicationContext).cancelAll()
            releasePlayer()
        } catch (e: Exception) {
            e.logError()
        } finally {
            stopSelf()
        }
        MixpanelFlusher.flushMixpanel(applicationContext)
        super.onDestroy()
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed. The intent's
     * contents are not read.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        "START COMMAND FUNCTION CALLED $startId".log("SHORTS_SERVICE")
        return START_STICKY
    }

    /**
     * Hands bound clients the service object itself, so they call its methods directly.
     */
    inner class PlayerBinder : Binder() {
        val service: ShortsPlayerService
            get() = this@ShortsPlayerService
    }

    /**
     * Does nothing when there is no player. It nulls the field so the next startPlayback builds a
     * fresh player, then broadcasts Stopped with the id if an item is selected.
     */
    fun releasePlayer() {
        if (player == null) {
            return
        }
        try {
            player!!.release()
            player = null
            setPlayerState(MediaState.Stopped)
            val intent = Bundle()
            if (currentIndex >= 0 && telveLixItems.isNotEmpty()) {
                intent.putString("id", getCurrentSongId())
            }
            intent.putSerializable("playerState", getPlayerState())
            broadcastEvent(intent, "songStateChanged")
        } catch (e: Exception) {
            e.logError()
        }
    }

    /**
     * Example: 10 items, index 9 ends, and the fetch returns 5 items plus a key. hasMorePages
     * stays true, the list grows to 15 and the index becomes 10. fetchNextPageCompleted then
     * carries only the 5 new items and position 10, and item 10 starts playing. A page of 4 items
     * would clear hasMorePages.
     */
    fun loadNextPage() {
        if (NetworkUtils.isNetworkConnected(applicationContext)) {
            if (hasMorePages) {
                streamerCountClientHolder.fetch(
                    mContext = applicationContext,
                    lastKey = nextPageKey,
                    { result -> val response = result as TelveLixListResponse
                        if (response.lastEvaluatedKey == null) {
                            hasMorePages = false
                        } else {
                            nextPageKey = response.lastEvaluatedKey
                            hasMorePages = (response.audioReelsItems.size >= 5)
                        }
                        if (response.audioReelsItems.isNotEmpty()) {
                            telveLixItems.addAll(response.audioReelsItems)
                            // Advances only after the new items are appended, so the index lands
                            // on the first item of the new page.
                            currentIndex++
                            "LIST AFTER UPDATE ${telveLixItems.size} NEXT POSITION: $currentIndex".log(
                                "SHORTS_SERVICE",
                            )
                            // Holds when the ended item was the last one before the page was
                            // added. Otherwise the index is stepped back and the list is marked
                            // finished.
                            if (currentIndex < telveLixItems.size) {
                                val itemIntent = Bundle()
                                itemIntent.putParcelableArrayList(
                                    "data",
                                    response.audioReelsItems,
                                )
                                itemIntent.putInt("position", currentIndex)
                                broadcastEvent(
                                    itemIntent,
                                    "fetchNextPageCompleted",
                                )
                                startPlayback()
                                // Cleared after playback starts, so listeners see the fetch end
                                // with the new item already loading.
                                setIsFetchingNextPage()
                                val intent = Bundle()
                                intent.putString("id", getCurrentSongId())
                                broadcastEvent(intent, "songDataChanged")
                            } else {
                                currentIndex--
                                "INDIE NO NEW AUDIO".log("SHORTS_SERVICE")
                                setIsFetchingNextPage()
                                hasMorePages = false
                                notifyListCompleted()
                            }

                        } else {
                            notifyListCompleted()
                        }
                    },
                    {
                        setIsFetchingNextPage()
                        notifyListCompleted()
                    },
                )
            } else {
                setIsFetchingNextPage()
                "LOGIC ERROR".log("SHORTS_SERVICE")
                notifyListCompleted()
            }
        } else {
            // Offline: no fetch is tried, and the list ends at once.
            setIsFetchingNextPage()
            notifyListCompleted()
        }
    }

    /**
     * setPackage limits delivery to receivers inside this app. The Bundle is optional, and send
     * failures are logged instead of thrown.
     */
    fun broadcastEvent(intent: Bundle?, action: String) {
        try {
            val event = Intent(action)
            event.setPackage(packageName)
            if (intent != null) {
                event.putExtras(intent)
            }
            sendBroadcast(event)
        } catch (e: Exception) {
            e.logError()
        }
    }

    /**
     * Runs at construction, before onCreate. This means the attributes and listener exist before
     * the first focus request.
     */
    init {
        audioAttributes =
            AudioAttributes
                .Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                .build()
        audioFocusListener = AudioFocusListener(this, 0)
    }
}
