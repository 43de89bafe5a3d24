package app.callbacks

import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.core.FragmentUtils.setAnimationEndListener
import app.core.Logger2
import app.core.hide
import app.core.show

/**
 * Player listener that swaps the content info banner for the video once playback is ready.
 */
public class PlayerStateListener2 : Player.Listener {
  public val exoPlayer: ExoPlayer

  public val fragment: ContentInfoFragment

  private var readyHandled: Boolean = false

  public constructor(exoPlayer: ExoPlayer, fragment: ContentInfoFragment) {
    this.exoPlayer = exoPlayer
    this.fragment = fragment
  }

  /**
   * Only the playback state acts on events; every other callback keeps its empty default.
   */
  public override fun onPlaybackStateChanged(playbackState: Int) {
    // Errors in the UI update are logged and swallowed, so they never reach the player's callback
    // dispatch.
    try {
      Logger2.log("PLAYBACK STATE CHANGED " + playbackState, "INFO")
      // 3: the player is ready to play; only the first ready state is acted on
      if (playbackState == Player.STATE_READY && !readyHandled) {
        readyHandled = true
        val player: Player = exoPlayer
        val fragment: ContentInfoFragment = this.fragment
        Logger2.log("VIDEO IS READY " + fragment.isPaused + " " + fragment.isStopped, "INFO")
        // Playback starts only if the fragment is neither paused nor stopped; otherwise
        // playWhenReady is cleared instead.
        if (!fragment.isPaused && !fragment.isStopped) {
          player.play()
        } else {
          player.playWhenReady = false
        }
        Logger2.log("UI UPDATE " + player.isPlaying, "INFO")
        val binding = fragment.getBinding()
        // The banner fades from opaque to transparent over 500 ms, speeding up. It is hidden only
        // when the fade ends, so the video is shown beneath it during the fade.
        val animation: Animation = AlphaAnimation(1.0f, 0.0f)
        animation.setInterpolator(AccelerateInterpolator())
        animation.setDuration(500L)
        animation.setAnimationEndListener { binding.ivPublishedContentInfoBanner.hide() }
        binding.ivPublishedContentInfoBanner.startAnimation(animation)
        binding.vvPublishedContentInfoVideo.show()
        binding.ibPublishedContentInfoMuteIcon.show()
        player.volume = 0.0f
        // The follow button appears only once the video has reached the ready state.
        fragment.setFollowButtonVisible(true)
      }
    } catch (e: Exception) {
      Logger2.logError(e)
    }
  }
}
