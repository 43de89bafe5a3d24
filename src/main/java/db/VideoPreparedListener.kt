/*
 * Logs when the MediaPlayer finishes preparing, then hides the binding's progress view and makes
 * the VideoView clickable.
 */
package db

import android.media.MediaPlayer
import android.widget.VideoView
import app.core.Logger2
import app.core.gone
import app.databinding.VideoPlayerBinding

class VideoPreparedListener(private val binding: VideoPlayerBinding, private val videoView: VideoView) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer) {
        Logger2.log("VIDEO PREPARED", "VIDEO")
        binding.progressView.gone()
        videoView.isClickable = true
    }
}
