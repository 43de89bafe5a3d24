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

    override fun onRepeatModeChanged(i: Int) {}
    override fun onMetadata(metadata: Metadata) {}
    override fun onIsLoadingChanged(z: Boolean) {}
    override fun onCues(list: List<Cue>) {}
    override fun onPlayerError(e: PlaybackException) {}
    override fun onPlaybackSuppressionReasonChanged(i: Int) {}
    override fun onShuffleModeEnabledChanged(z: Boolean) {}

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        i: Int
    ) {
        // Reasons 0, 1 and 4 refresh the row only when the item index differs between the old and new position.
        // Reasons 2, 3, 5 and 6 are just logged, and any other value is ignored.
        when (i) {
            0, 1, 4 -> {
                if (oldPosition.mediaItemIndex != newPosition.mediaItemIndex) {
                    // A null id on the new position leaves the list unchanged.
                    val mediaId = newPosition.mediaItem?.mediaId
                    if (mediaId != null) {
                        fragment.episodeAdapter.updatePlayback(
                            mediaId,
                            mediaController.playbackState,
                            mediaController.isPlaying
                        )
                    }
                }
            }
            2, 3, 5, 6 -> Logger2.log("Discontinue Reason: $i")
        }
    }

    override fun onMediaItemTransition(s: MediaItem?, i: Int) {}
    override fun onLoadingChanged(z: Boolean) {}
    override fun onDeviceInfoChanged(d: DeviceInfo) {}
    override fun onPlayWhenReadyChanged(z: Boolean, i: Int) {}
    override fun onVolumeChanged(f: Float) {}
    override fun onAvailableCommandsChanged(commands: Player.Commands) {}

    override fun onPlaybackStateChanged(i: Int) {
        // States 1 to 4 refresh from the controller's current item. Other values are ignored.
        if (i == 2 || i == 3 || i == 1 || i == 4) {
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

    override fun onSkipSilenceEnabledChanged(z: Boolean) {}
    override fun onPlaybackParametersChanged(state: PlaybackParameters) {}
    override fun onPlayerStateChanged(z: Boolean, i: Int) {}
    override fun onSeekBackIncrementChanged(l1: Long) {}
    override fun onMediaMetadataChanged(b: MediaMetadata) {}
    override fun onTracksChanged(timeline: Tracks) {}
    override fun onPlaylistMetadataChanged(b: MediaMetadata) {}
    override fun onSeekForwardIncrementChanged(l1: Long) {}
    override fun onAudioSessionIdChanged(i: Int) {}
    override fun onVideoSizeChanged(size: VideoSize) {}
    override fun onRenderedFirstFrame() {}
    override fun onTimelineChanged(item: Timeline, i: Int) {}
    override fun onCues(cues: CueGroup) {}
    override fun onDeviceVolumeChanged(i: Int, z: Boolean) {}
    override fun onPlayerErrorChanged(e: PlaybackException?) {}
    override fun onMaxSeekToPreviousPositionChanged(l1: Long) {}
    override fun onAudioAttributesChanged(attributes: AudioAttributes) {}
    override fun onSurfaceSizeChanged(i: Int, i1: Int) {}
    override fun onEvents(player: Player, events: Player.Events) {}
    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {}

    override fun onIsPlayingChanged(z: Boolean) {
        val mediaId = mediaController.currentMediaItem?.mediaId
        if (mediaId != null) {
            // Passes z itself as the last argument, where the other refreshes read
            // mediaController.isPlaying.
            fragment.episodeAdapter.updatePlayback(
                mediaId,
                mediaController.playbackState,
                z
            )
        }
    }
}
