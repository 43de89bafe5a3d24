package login2

import android.media.MediaPlayer

/**
 * The welcome screen's background video plays over and over.
 */
class VideoPreparedListener : MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer) {
        player.isLooping = true
    }
}
