/*
 * Listens to the owner's player on behalf of one trending row and keeps that row's views in step
 * with playback. Each listener holds its row position, the TrendingAdapter that owns the player,
 * the mute flag and the playing position, and the row's view holder. When the player reports state
 * 3, the listener starts playback if this row is the playing one. It then sets the mute icon, the
 * thumbnail fade and the volume from the owner's state. Errors are only logged by code name, and
 * every other callback is empty.
 */
package app.adapters2

import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import app.core.Logger2
import com.network.eight.R
import app.core.gone
import app.core.FragmentUtils.setAnimationEndListener
import app.core.visible
import app.core.logWithCode

/**
 * position is fixed at construction, and the checks in onPlaybackStateChanged compare this stored
 * value, not the holder's current position, with owner.items.size and owner.playingPosition.
 */
class TrendingVideoPlayerListener(
    private val position: Int,
    private val owner: TrendingAdapter,
    private val viewHolder: TrendingAdapter.TrendingViewHolder
) : Player.Listener {

    /**
     * Callbacks with empty bodies take no action; only onPlayerError and onPlaybackStateChanged do
     * work here.
     */
    override fun onRepeatModeChanged(value: Int) {}

    override fun onMetadata(metadata: Metadata) {}

    override fun onIsLoadingChanged(enabled: Boolean) {}

    /**
     * Cue callbacks in both forms are empty, so no text cues are drawn on the row.
     */
    override fun onCues(list: List<Cue>) {}

    override fun onPlayerError(error: PlaybackException) {
        // Codes not in the table fall to the else branch. Values of 1000000 or more are logged as
        // a custom code and anything else as invalid, so 999 yields "invalid error code".
        val errorCode = error.errorCode
        // Maps the playback error code to its constant name for logging
        val errorCodeName = when (errorCode) {
            -100 -> "ERROR_CODE_DISCONNECTED"
            -6 -> "ERROR_CODE_NOT_SUPPORTED"
            -4 -> "ERROR_CODE_PERMISSION_DENIED"
            -3 -> "ERROR_CODE_BAD_VALUE"
            -2 -> "ERROR_CODE_INVALID_STATE"
            7000 -> "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED"
            7001 -> "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED"
            -110 -> "ERROR_CODE_CONTENT_ALREADY_PLAYING"
            -109 -> "ERROR_CODE_END_OF_PLAYLIST"
            -108 -> "ERROR_CODE_SETUP_REQUIRED"
            -107 -> "ERROR_CODE_SKIP_LIMIT_REACHED"
            -106 -> "ERROR_CODE_NOT_AVAILABLE_IN_REGION"
            -105 -> "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED"
            -104 -> "ERROR_CODE_CONCURRENT_STREAM_LIMIT"
            -103 -> "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED"
            -102 -> "ERROR_CODE_AUTHENTICATION_EXPIRED"
            1000 -> "ERROR_CODE_UNSPECIFIED"
            1001 -> "ERROR_CODE_REMOTE_ERROR"
            1002 -> "ERROR_CODE_BEHIND_LIVE_WINDOW"
            1003 -> "ERROR_CODE_TIMEOUT"
            1004 -> "ERROR_CODE_FAILED_RUNTIME_CHECK"
            2000 -> "ERROR_CODE_IO_UNSPECIFIED"
            2001 -> "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED"
            2002 -> "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT"
            2003 -> "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE"
            2004 -> "ERROR_CODE_IO_BAD_HTTP_STATUS"
            2005 -> "ERROR_CODE_IO_FILE_NOT_FOUND"
            2006 -> "ERROR_CODE_IO_NO_PERMISSION"
            2007 -> "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED"
            2008 -> "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE"
            3001 -> "ERROR_CODE_PARSING_CONTAINER_MALFORMED"
            3002 -> "ERROR_CODE_PARSING_MANIFEST_MALFORMED"
            3003 -> "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED"
            3004 -> "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED"
            4001 -> "ERROR_CODE_DECODER_INIT_FAILED"
            4002 -> "ERROR_CODE_DECODER_QUERY_FAILED"
            4003 -> "ERROR_CODE_DECODING_FAILED"
            4004 -> "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES"
            4005 -> "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED"
            4006 -> "ERROR_CODE_DECODING_RESOURCES_RECLAIMED"
            5001 -> "ERROR_CODE_AUDIO_TRACK_INIT_FAILED"
            5002 -> "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED"
            5003 -> "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED"
            5004 -> "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED"
            6000 -> "ERROR_CODE_DRM_UNSPECIFIED"
            6001 -> "ERROR_CODE_DRM_SCHEME_UNSUPPORTED"
            6002 -> "ERROR_CODE_DRM_PROVISIONING_FAILED"
            6003 -> "ERROR_CODE_DRM_CONTENT_ERROR"
            6004 -> "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED"
            6005 -> "ERROR_CODE_DRM_DISALLOWED_OPERATION"
            6006 -> "ERROR_CODE_DRM_SYSTEM_ERROR"
            6007 -> "ERROR_CODE_DRM_DEVICE_REVOKED"
            6008 -> "ERROR_CODE_DRM_LICENSE_EXPIRED"
            else -> if (errorCode >= 1000000) "custom error code" else "invalid error code"
        }
        // The error is only logged under the TRENDING tag. The row's views are left as they were,
        // so the thumbnail stays in whatever state the last ready event set.
        Logger2.log("VIDEO ERROR $errorCodeName", "TRENDING")
    }

    override fun onPlaybackSuppressionReasonChanged(value: Int) {}

    override fun onShuffleModeEnabledChanged(enabled: Boolean) {}

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {}

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {}

    override fun onSkipSilenceEnabledChanged(enabled: Boolean) {}

    override fun onPlaybackParametersChanged(value: PlaybackParameters) {}

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {}

    override fun onVolumeChanged(value: Float) {}

    override fun onAvailableCommandsChanged(commands: Player.Commands) {}

    override fun onPlaybackStateChanged(playbackState: Int) {
        logWithCode(playbackState, "PLAYBACK STATE CHANGED ", "VIDEO")
        // State 3 is the one the code logs as PREPARED. The size check skips listeners whose
        // stored position is past the end of owner.items; position 5 with 5 items is skipped.
        if (playbackState == 3 && position < owner.items.size) {
            logWithCode(position, "PREPARED ", "VIDEO")
            // Only the row at owner.playingPosition calls play() on the owner's player. Every
            // prepared row still refreshes its views below.
            if (position == owner.playingPosition) {
                logWithCode(position, "PLAYING ", "VIDEO")
                // The safe call makes this a no-op when the owner has no player at that moment.
                owner.player?.play()
            }
            // owner.player is read again here, so the view update runs whenever a player exists,
            // even for rows that did not call play().
            val player = owner.player
            player?.let {
                Logger2.log("UI UPDATE ${position} ${player.isPlaying}", "VIDEO")
                with(viewHolder.binding) {
                    // The icon follows owner.muted: ic_video_mute when muted, ic_video_unmute
                    // otherwise.
                    ivTrendingItemMute.setImageResource(if (owner.muted) R.drawable.ic_video_mute else R.drawable.ic_video_unmute)
                    // When playWhenReady is true, the thumbnail fades out over 1000 ms and is hidden once
                    // the fade ends. The mute icon and video show at once.
                    if (player.playWhenReady) {
                        // Fades the thumbnail from fully opaque to fully transparent to reveal the
                        // video view under it.
                        val animation: AlphaAnimation? = AlphaAnimation(1f, 0f)
                        animation?.let {
                            // With an accelerating interpolator, the fade starts slowly and speeds
                            // up toward the end of the 1000 ms.
                            it.interpolator = AccelerateInterpolator()
                            it.duration = 1000
                            // An AlphaAnimation without fillAfter restores the view's drawn state
                            // when it ends, so the thumbnail is set gone at that point to keep it
                            // from reappearing over the video.
                            it.setAnimationEndListener { ivTrendingItemThumbnail.gone() }
                            ivTrendingItemThumbnail.startAnimation(animation)
                            ivTrendingItemMute.visible()
                            vvTrendingItemVideo.visible()
                        }
                    } else {
                        // When playback will not start on its own, the thumbnail covers the row
                        // and the mute icon is hidden. The video view's visibility is left
                        // unchanged.
                        ivTrendingItemThumbnail.visible()
                        ivTrendingItemMute.gone()
                    }
                    // Volume is applied on every ready event so it matches owner.muted: 0f when
                    // muted, 1f otherwise.
                    player.volume = if (owner.muted) 0f else 1f
                }

            }
        }
    }

    /**
     * onLoadingChanged and onPlayerStateChanged are older forms of onIsLoadingChanged and
     * onPlaybackStateChanged. They are left empty, so state handling happens only in
     * onPlaybackStateChanged.
     */
    override fun onLoadingChanged(enabled: Boolean) {}

    override fun onTracksChanged(value: Tracks) {}

    override fun onDeviceVolumeChanged(value: Int, enabled: Boolean) {}

    override fun onSeekBackIncrementChanged(value: Long) {}

    override fun onMediaMetadataChanged(metadata: MediaMetadata) {}

    override fun onTrackSelectionParametersChanged(value: TrackSelectionParameters) {}

    override fun onPlaylistMetadataChanged(metadata: MediaMetadata) {}

    override fun onSeekForwardIncrementChanged(value: Long) {}

    override fun onAudioSessionIdChanged(value: Int) {}

    override fun onAudioAttributesChanged(value: AudioAttributes) {}

    /**
     * The first rendered frame does not trigger the thumbnail fade; the fade is tied only to the
     * ready state and playWhenReady.
     */
    override fun onRenderedFirstFrame() {}

    override fun onTimelineChanged(value: Timeline, reason: Int) {}

    override fun onCues(value: CueGroup) {}

    override fun onPlayerStateChanged(enabled: Boolean, value: Int) {}

    override fun onPlayerErrorChanged(error: PlaybackException?) {}

    override fun onMaxSeekToPreviousPositionChanged(value: Long) {}

    override fun onDeviceInfoChanged(value: DeviceInfo) {}

    override fun onSurfaceSizeChanged(width: Int, height: Int) {}

    /**
     * onEvents is empty, so every reaction comes from the individual callbacks rather than from
     * batched events.
     */
    override fun onEvents(player: Player, events: Player.Events) {}

    /**
     * Video size changes are ignored, so the row's layout does not adapt to the stream's
     * dimensions here.
     */
    override fun onVideoSizeChanged(value: VideoSize) {}

    override fun onIsPlayingChanged(enabled: Boolean) {}
}
