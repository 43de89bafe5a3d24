package app.callbacks

import androidx.media3.common.Player
import androidx.media3.session.MediaController
import com.network.eight.ui.home.publishedContent.SingleDetailFragment

/**
 * Only two callbacks reach the fragment; every other one keeps its empty default. The controller is read
 * back on a state change rather than trusting the event.
 */
class PlayerEventListener(
    private val fragment: SingleDetailFragment,
    private val mediaController: MediaController
) : Player.Listener {

    /**
     * Pushes this event's playing flag to the fragment. isGuest is null whenever songData is null.
     */
    override fun onPlayWhenReadyChanged(isPlaying: Boolean, reason: Int) {
        fragment.updatePlayState(isPlaying, fragment.detailVm.songData?.isGuest)
    }

    /**
     * The four player states (idle, buffering, ready, ended) re-read the playing flag from the
     * controller. Any other state value is ignored.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_IDLE, Player.STATE_BUFFERING, Player.STATE_READY, Player.STATE_ENDED -> {
                fragment.updatePlayState(mediaController.isPlaying, fragment.detailVm.songData?.isGuest)
            }
        }
    }
}
