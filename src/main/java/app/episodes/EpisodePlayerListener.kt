/*
 * Keeps episode rows in step with a MediaController it listens to. Each refresh sends a media id,
 * a playback state and a playing flag to the episode adapter's updatePlayback, which finds the row
 * by that id. The listener keeps no state of its own. It reads the controller's current item,
 * state and playing flag at the moment a callback fires. When there is no media id, nothing is
 * refreshed. Callbacks arrive only after this listener has been added to the controller.
 */
package app.episodes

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
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.session.MediaController
import app.core.Logger2

/**
 * Keeps the episode list's playback row in step with the controller. Only the position-change,
 * state and is-playing callbacks do anything.
 */
class EpisodePlayerListener(
    private val mediaController: MediaController,
    private val fragment: EpisodesFragment
) : Player.Listener {

    override fun onRepeatModeChanged(repeatMode: Int) {}
    override fun onMetadata(metadata: Metadata) {}
    override fun onIsLoadingChanged(isLoading: Boolean) {}
    override fun onCues(cues: List<Cue>) {}
    override fun onPlayerError(error: PlaybackException) {}
    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {}
    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        // Reasons 0, 1 and 4 refresh the row only when the item index differs between the old and new position.
        // Reasons 2, 3, 5 and 6 are just logged, and any other value is ignored.
        when (reason) {
            // With reason 0, moving from item index 2 to index 3 refreshes the row for the item at
            // index 3. With reason 1, a seek that stays on the same index refreshes nothing.
            0, 1, 4 -> {
                if (oldPosition.mediaItemIndex != newPosition.mediaItemIndex) {
                    // The new position may carry no media item. In that case no row is refreshed.
                    val mediaId = newPosition.mediaItem?.mediaId
                    if (mediaId != null) {
                        // State and the playing flag come from the controller, not from either
                        // position.
                        fragment.episodeAdapter.updatePlayback(
                            mediaId,
                            mediaController.playbackState,
                            mediaController.isPlaying
                        )
                    }
                }
            }
            // A reason in this group does not refresh a row, even when the item index changed.
            2, 3, 5, 6 -> Logger2.log("Discontinue Reason: $reason")
        }
    }

    /**
     * This callback is empty. Item changes reach the adapter through the discontinuity, state and
     * is-playing callbacks here instead.
     */
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {}
    override fun onLoadingChanged(isLoading: Boolean) {}
    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {}
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {}
    override fun onVolumeChanged(volume: Float) {}
    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {}

    override fun onPlaybackStateChanged(playbackState: Int) {
        // The incoming value only decides whether to refresh. The row still receives
        // mediaController.playbackState, and any value outside these four leaves the rows
        // unchanged.
        if (playbackState == 2 || playbackState == 3 || playbackState == 1 || playbackState == 4) {
            // The refresh targets the controller's current item, so the previous item's row is not
            // touched by this callback.
            val mediaId = mediaController.currentMediaItem?.mediaId
            if (mediaId != null) {
                fragment.episodeAdapter.updatePlayback(
                    mediaId,
                    mediaController.playbackState,
                    mediaController.isPlaying
                )
            }
        }
    }

    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {}
    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}
    override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {}
    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {}
    override fun onTracksChanged(tracks: Tracks) {}
    override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {}
    override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {}
    override fun onAudioSessionIdChanged(audioSessionId: Int) {}
    override fun onVideoSizeChanged(videoSize: VideoSize) {}
    override fun onRenderedFirstFrame() {}
    override fun onTimelineChanged(timeline: Timeline, reason: Int) {}
    override fun onCues(cueGroup: CueGroup) {}
    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {}
    override fun onPlayerErrorChanged(error: PlaybackException?) {}
    override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {}
    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {}
    override fun onSurfaceSizeChanged(width: Int, height: Int) {}
    /**
     * The combined events callback is left empty. Only the separate callbacks above drive
     * refreshes.
     */
    override fun onEvents(player: Player, events: Player.Events) {}
    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {}

    /**
     * This fires on each switch between playing and not playing, and it refreshes the current
     * item's row.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        val mediaId = mediaController.currentMediaItem?.mediaId
        if (mediaId != null) {
            // Passes isPlaying itself as the last argument, where the other refreshes read
            // mediaController.isPlaying.
            fragment.episodeAdapter.updatePlayback(
                mediaId,
                mediaController.playbackState,
                isPlaying
            )
        }
    }
}
