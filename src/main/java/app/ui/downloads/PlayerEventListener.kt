package app.ui.downloads

import app.core.Logger2
import app.dispatch.Cues
import app.dispatch.MediaItem
import app.dispatch.MediaMetadata
import app.dispatch.MediaPlayerWrapper
import app.dispatch.PlaybackParameters
import app.dispatch.PlaylistMetadata
import app.dispatch.Timeline
import app.dispatch.Tracks
import app.dispatch.VideoSize
import app.text.CueGroup
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.b_2
import androidx.media3.session.k_2

/**
 * Forwards player callbacks to owner.episodeAdapter. Only Q, u0 and J update it; every other
 * override does nothing.
 */
class PlayerEventListener(val session: k_2,
                          val owner: DownloadedEpisodesFragment
) : MediaPlayerWrapper.Listener {
    override fun X(position: Long) {
    }

    override fun c(state: Int) {
    }

    override fun K(reason: Int, mediaItem: MediaItem?) {
    }

    override fun Q(state: Int) {
        // Any playback state from 1 to 4 refreshes the current episode
        if (state == 1 || state == 2
            || state == 3 || state == 4) {
            val item = session.Q0()
            // If there is no current item or it has no mediaId, the update is skipped and the
            // adapter keeps its previous state.
            item?.mediaId?.let {
                owner.episodeAdapter.updatePlayback(it, session.c(), session.w())
            }
        }
    }

    override fun L(isShuffled: Boolean) {
    }

    override fun h(cueGroup: CueGroup) {
    }

    override fun P(availableCommands: MediaPlayerWrapper.Commands) {
    }

    override fun a(cues: Cues) {
    }

    override fun g0(timeline: Timeline, reason: Int) {
    }

    override fun b0(bestAvailableBitrate: Long) {
    }

    override fun U(videoSize: VideoSize) {
    }

    override fun T(skipSilenceEnabled: Boolean) {
    }

    override fun O(volume: Float) {
    }

    override fun E(loading: Boolean) {
    }

    override fun t0(playbackParameters: PlaybackParameters) {
    }

    override fun p0(totalBufferedDuration: Int, deviceVolume: Int) {
    }

    override fun W(deviceVolume: Int, muted: Boolean) {
    }

    override fun D(metadata: Metadata) {
    }

    override fun I(isPlaying: Boolean) {
    }

    override fun F(cues: List<*>) {
    }

    override fun s0(events: MediaPlayerWrapper.Events) {
    }

    override fun m0(mediaMetadata: PlaylistMetadata) {
    }

    override fun i0(velocity: Int, muted: Boolean) {
    }

    override fun Z(value: b_2) {
    }

    override fun a0(cueGroup: b_2) {
    }

    override fun N(repeatMode: Int, shuffleModeEnabled: Boolean) {
    }

    override fun j0(playbackError: PlaybackException) {
    }

    override fun k0(videoHeight: Long) {
    }

    override fun H(playbackState: Int) {
    }

    override fun G(error: PlaybackException?) {
    }

    /**
     * Passes the isPlaying value delivered with this callback instead of reading session.w() as Q
     * and J do.
     */
    override fun u0(isPlaying: Boolean) {
        val item = session.Q0()
        item?.mediaId?.let {
            owner.episodeAdapter.updatePlayback(it, session.c(), isPlaying)
        }
    }

    override fun d0(mediaMetadata: MediaMetadata) {
    }

    override fun M(tracks: Tracks) {
    }

    override fun J(reason: Int, oldPosition: MediaPlayerWrapper.PositionInfo, newPosition: MediaPlayerWrapper.PositionInfo) {
        when (reason) {
            // Reasons that may move playback to another item
            0, 1, 4 -> {
                // Only a change of item index triggers an update, so moving within the same item
                // under these reasons does nothing.
                if (oldPosition.mediaItemIndex != newPosition.mediaItemIndex) {
                    // Uses the item from newPosition, not the one read from session.
                    newPosition.mediaItem?.mediaId?.let {
                        owner.episodeAdapter.updatePlayback(it, session.c(), session.w())
                    }
                }
            }
            // These reasons are only logged. Any reason outside 0 to 6 matches no branch and is
            // ignored.
            2, 3, 5, 6 -> {
                Logger2.i("Discontinue Reason: $reason")
            }
        }
    }

    override fun C(repeatMode: Int) {
    }

    override fun f0() {
    }
}
