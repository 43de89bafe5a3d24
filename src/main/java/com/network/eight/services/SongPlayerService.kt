package com.network.eight.services

import android.net.Uri
import android.os.SystemClock
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import app.api.service.NetworkUtils
import app.callbacks4.ContentApi
import app.core.AppSession
import app.core.StreamType
import app.core.ContentType
import app.core.Logger2
import app.download.DownloadUtil
import app.playback.NextEpisodesHandler
import app.playback.NextPageErrorHandler
import com.network.eight.database.EightDatabase
import com.network.eight.model.AudioData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Plays the queue of AppSession.audioList for the home screen's MediaController. The queue's items
 * carry the screen's "media..." extras; when the last episode of a series ends, the next page is
 * pulled and playback goes on.
 */
class SongPlayerService : MediaSessionService(), Player.Listener {

    lateinit var player: ExoPlayer
    lateinit var session: MediaSession

    /** Index of the playing item in AppSession.audioList. */
    var currentPosition = 0
    var accessTypeName = ""
    var audioFocusGranted = false
    @JvmField
    val database = lazy {
        EightDatabase.instance ?: synchronized(EightDatabase.lock) {
            EightDatabase.instance ?: EightDatabase.buildDatabase(this).also { EightDatabase.instance = it }
        }
    }
    private val contentApi by lazy { ContentApi() }

    override fun onCreate() {
        super.onCreate()
        val attributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .build()
        // ExoPlayer holds the audio focus: it pauses on a loss and resumes after a transient one.
        // Downloaded episodes play from the download cache, offline too.
        player = ExoPlayer.Builder(this).setAudioAttributes(attributes, true)
            .setMediaSourceFactory(DefaultMediaSourceFactory(DownloadUtil.getDataSourceFactory(this))).build()
        player.addListener(this)
        session = MediaSession.Builder(this, player).build()
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession = session

    override fun onDestroy() {
        contentApi.disposable?.dispose()
        session.release()
        player.release()
        super.onDestroy()
    }

    fun isValidIndex(index: Int) = index >= 0 && index < AppSession.audioList.size

    /**
     * Queues list as the screen does, with the current item's extras, and plays from
     * currentPosition.
     */
    fun setPlayerMediaItems(list: ArrayList<AudioData>) {
        val extras = player.mediaMetadata.extras
        val items = list.map {
            val metadata = MediaMetadata.Builder()
                .setTitle(it.name)
                .setArtist(extras?.getString("mediaParentName"))
                .setArtworkUri(Uri.parse(it.bannerSquare?.md ?: it.banner2 ?: ""))
                .setTrackNumber(it.serialNumber)
                .setExtras(extras)
                .build()
            MediaItem.Builder().setMediaId(it.songId).setUri(it.audio).setMediaMetadata(metadata).build()
        }
        player.setMediaItems(items, currentPosition, 0L)
        player.prepare()
        player.play()
    }

    /** The song at position is over: its progress is stored as complete. */
    fun onSongTransition(position: Int) {
        if (isValidIndex(position)) {
            updateAudioProgressData(position, AppSession.audioList[position].duration, true)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun updateAudioProgressData(audioIndex: Int, progress: Int, isCompleted: Boolean) {
        CoroutineScope(Dispatchers.IO).launch(
            block = AudioProgressUpdater(this, audioIndex, progress, isCompleted, null) as suspend CoroutineScope.() -> Unit
        )
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        currentPosition = player.currentMediaItemIndex
        accessTypeName = mediaItem?.mediaMetadata?.extras?.getString("mediaAccessType") ?: ""
        mediaItem?.let { AppSession.stringLive.value = it.mediaId }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying && !AppSession.listening) {
            AppSession.listenStart = SystemClock.elapsedRealtime() - AppSession.listenedMillis
            AppSession.listening = true
        } else if (!isPlaying) {
            AppSession.pauseListening()
        }
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        // The item the player left by itself was heard to its end.
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
            CoroutineScope(Dispatchers.IO).launch { SongPositionDiscontinuityTask(this@SongPlayerService, oldPosition).execute() }
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState != Player.STATE_ENDED) return
        val position = currentPosition
        val extras = player.mediaMetadata.extras
        val parentId = extras?.getString("mediaParentId")
        val type = extras?.getString("mediaType")
        // Only a streamed series at its last loaded episode has a next page.
        if (position == AppSession.audioList.size - 1 && parentId != null && extras?.getBoolean("mediaDownloadedSource") != true &&
            (type == StreamType.Series.name || type == StreamType.RssSeries.name) && NetworkUtils.isNetworkConnected(this)
        ) {
            Logger2.debug("NEXT POSITION TO PULL: $position", "NEXT")
            val source = if (type == StreamType.RssSeries.name) ContentType.RSS else ContentType.PUBLISH_RECORD
            contentApi.loadNextAudios(
                this, parentId, AppSession.audioList[position].serialNumber, source,
                NextEpisodesHandler(this, source, position), NextPageErrorHandler(this, position)
            )
        } else {
            onSongTransition(position)
        }
    }
}
