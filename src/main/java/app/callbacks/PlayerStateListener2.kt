package app.callbacks

import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlayer
import app.core.FragmentUtils
import app.core.Logger2
import app.core.hideView
import app.core.show

/**
 * Player listener that swaps the content info banner for the video once playback is ready.
 */
public class PlayerStateListener2 : B0.y_2.c_2 {
  public val exoPlayer: ExoPlayer

  public val fragment: ContentInfoFragment

  public constructor(exoPlayer: ExoPlayer, fragment: ContentInfoFragment) {
    this.exoPlayer = exoPlayer
    this.fragment = fragment
  }

  /**
   * Only Q acts on events; every other callback of this listener does nothing.
   */
  public override fun C(value: Int) {
  }

  public override fun D(metadata: Metadata) {
  }

  public override fun E(enabled: Boolean) {
  }

  public override fun F(items: List<*>) {
  }

  public override fun G(error: PlaybackException) {
  }

  public override fun H(value: Int) {
  }

  public override fun I(enabled: Boolean) {
  }

  public override fun J(reason: Int, oldPosition: B0.y_2.d_2, newPosition: B0.y_2.d_2) {
  }

  public override fun K(reason: Int, metadata: B0.s_2) {
  }

  public override fun L(enabled: Boolean) {
  }

  public override fun M(attributes: B0.d_2) {
  }

  public override fun N(value: Int, enabled: Boolean) {
  }

  public override fun O(value: Float) {
  }

  public override fun P(commands: B0.y_2.a_2) {
  }

  public override fun Q(playbackState: Int) {
    // Errors in the UI update are logged and swallowed, so they never reach the player's callback
    // dispatch.
    try {
      Logger2.log("PLAYBACK STATE CHANGED " + playbackState, "INFO")
      // 3: the player is ready to play
      if (playbackState == 3) {
        val player: B0.y_2 = exoPlayer
        val fragment: ContentInfoFragment = this.fragment
        Logger2.log("VIDEO IS READY " + fragment.isPaused + " " + fragment.isStopped, "INFO")
        // Playback starts only if the fragment is neither paused nor stopped; otherwise c0(false)
        // is called instead.
        if (!fragment.isPaused && !fragment.isStopped) {
          player.e()
        } else {
          player.c0(false)
        }
        Logger2.log("UI UPDATE " + player.w(), "INFO")
        val binding = fragment.getBinding()
        // The banner fades from opaque to transparent over 500 ms, speeding up. It is hidden only
        // when the fade ends, so the video is shown beneath it during the fade.
        val animation: Animation = AlphaAnimation(1.0f, 0.0f)
        animation.setInterpolator(AccelerateInterpolator())
        animation.setDuration(500L)
        FragmentUtils.setOnAnimationEnd(animation) { binding.ivPublishedContentInfoBanner.hideView() }
        binding.ivPublishedContentInfoBanner.startAnimation(animation)
        binding.vvPublishedContentInfoVideo.show()
        binding.ibPublishedContentInfoMuteIcon.show()
        player.m(0.0f)
        // The follow button appears only once the video has reached the ready state.
        fragment.setFollowButtonVisible(true)
      }
    } catch (e: Exception) {
      Logger2.logError(e)
    }
  }

  public override fun T(enabled: Boolean) {
  }

  public override fun U(info: B0.l_2) {
  }

  public override fun W(value: Int, enabled: Boolean) {
  }

  public override fun X(value: Long) {
  }

  public override fun Z(metadata: androidx.media3.common.b_2) {
  }

  public override fun a(size: B0.K_2) {
  }

  public override fun a0(metadata: androidx.media3.common.b_2) {
  }

  public override fun b0(value: Long) {
  }

  public override fun c(value: Int) {
  }

  public override fun d0(parameters: B0.G_2) {
  }

  public override fun f0() {
  }

  public override fun g0(timeline: B0.D_2, reason: Int) {
  }

  public override fun h(group: D0.b_2) {
  }

  public override fun i0(value: Int, enabled: Boolean) {
  }

  public override fun j0(error: PlaybackException) {
  }

  public override fun k0(value: Long) {
  }

  public override fun m0(tracks: B0.H_2) {
  }

  public override fun p0(width: Int, height: Int) {
  }

  public override fun s0(events: B0.y_2.b_2) {
  }

  public override fun t0(parameters: B0.x_2) {
  }

  public override fun u0(enabled: Boolean) {
  }
}
