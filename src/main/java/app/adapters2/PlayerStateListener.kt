/*
 * Reacts to one recommendation row's media3 player reaching the ready state, using state shared
 * with the owning adapter: its items, playing position, player and autoplay flag. When the row's
 * fixed position is still in range and equals the adapter's playing position, the cover image is
 * shrunk and slid away and playback starts. For any ready event at an in-range position, the
 * player's volume is set from the autoplay flag.
 */
package app.adapters2

import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import androidx.media3.common.Player
import app.core.AnimationCallbacks
import app.core.Logger2
import app.core.gone
import app.core.visible

class PlayerStateListener(
    val position: Int,
    val owner: RecommendationAdapter,
    val viewHolder: RecommendationAdapter.RecommendationViewHolder
): Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        Logger2.log("PLAYBACK STATE CHANGED $state", "VIDEO")
        if (state == Player.STATE_READY) {
            // Guards against a position past the end of the list, for example position 5 when the
            // adapter now holds 3 items, in which case nothing happens.
            if (position < owner.items.size) {
                Logger2.log("PREPARED $position", "VIDEO")
                // Only the row the adapter marks as playing animates its cover and starts
                // playback; other ready rows get only the volume update below.
                if (position == owner.playingPosition) {
                    Logger2.log("PLAYING $position", "VIDEO")
                    val binding = viewHolder.binding
                    try {
                        // Passing true makes both child animations share this set's interpolator;
                        // fillAfter keeps the end state after the 1200 ms run instead of snapping
                        // back.
                        val t = AnimationSet(true)
                        t.fillAfter = true
                        t.setDuration(1200)
                        t.setAnimationListener(
                            AnimationCallbacks(
                                { binding.coverImage.visible() },
                                { binding.coverImage.gone() }
                            )
                        )
                        // Offsets are in pixels, so the cover moves 333 px right and 333 px down
                        // whatever the screen density.
                        val anim = TranslateAnimation(
                            0f,
                            333f,
                            0f,
                            333f
                        )
                        t.addAnimation(anim)
                        // With no pivot given, the scale pivots on the view's top-left corner and
                        // shrinks it to 15% of its size on both axes.
                        val animate = ScaleAnimation(
                            1f,
                            0.15f,
                            1f,
                            0.15f
                        )
                        t.addAnimation(animate)
                        binding.coverImage.startAnimation(t)

                    }  catch (e: Exception) {
                        Logger2.logException(e)
                    }

                    // Playback starts right after the animation is launched; with no player set
                    // this does nothing.
                    owner.player?.play()
                }
                owner.player?.let { player ->
                    Logger2.log("UI UPDATE $position ${player.isPlaying}","VIDEO"
                    )

                    // Autoplayed rows are muted (volume 0) and the others play at full volume (1).
                    player.setVolume(if (owner.autoPlay) 0f else 1f)
                }
            }
        }
    }
}
