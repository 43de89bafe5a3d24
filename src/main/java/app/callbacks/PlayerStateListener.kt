/*
 * Reacts to ExoPlayer playback states for the detail screen, acting only on READY. On each READY
 * it either notifies the fragment through onVideoReady or calls play. When a player is present it
 * then fades out the banner over one second, hiding it when the fade ends, and shows the video
 * view and mute icon. Any exception is logged and dropped.
 */
package app.callbacks

import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.core.*
import app.core.FragmentUtils.setAnimationEndListener
import com.network.eight.ui.home.publishedContent.SingleDetailFragment

class PlayerStateListener(
    private val fragment: SingleDetailFragment,
    private val player: ExoPlayer?,
) : Player.Listener {
    /**
     * Set on the first READY with a player present, so the player is muted and the fragment told
     * only once per listener; later READY events leave the volume as it is.
     */
    private var initialMuteApplied = false

    override fun onPlaybackStateChanged(playbackState: Int) {

        try {
            Logger2.log("PLAYBACK STATE CHANGED $playbackState", "INFO")
            // Only the ready state is handled.
            when (playbackState) {
                Player.STATE_READY -> {
                    Logger2.log("VIDEO IS READY", "INFO")
                    if (fragment.isVideoReady) {
                        fragment.onVideoReady()
                    } else {
                        // play is reached only when both isVideoReady and isPlayerReady are false.
                        if (!fragment.isPlayerReady) {
                            player?.play()
                        } else {
                            fragment.onVideoReady()
                        }
                    }

                    player?.apply {
                        Logger2.log("UI UPDATE $isPlaying", "INFO")
                        with(fragment.getBinding()) {
                            val animation = AlphaAnimation(1.0f, 0.0f)
                            animation.interpolator = AccelerateInterpolator()
                            animation.duration = 1000
                            animation.setAnimationEndListener {
                                ivPublishedContentInfoBanner.hide()
                            }
                            ivPublishedContentInfoBanner.startAnimation(animation)
                            vvPublishedContentInfoVideo.show()
                            ibPublishedContentInfoMuteIcon.show()
                        }
                        if (!initialMuteApplied) {
                            initialMuteApplied = true
                            setVolume(0f)
                            fragment.updateMuteState(true)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            Logger2.logError(ex)
        }

    }
}
