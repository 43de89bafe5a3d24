package app.episodes

import B0.D_2
import B0.G_2
import B0.H_2
import B0.K_2
import B0.s_2
import B0.x_2
import B0.y_2
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.session.k_2
import app.core.Logger2

/**
 * Keeps the episode list's playback row in step with the controller. Only the position-change,
 * state and z-flag callbacks do anything.
 */
class EpisodePlayerListener(
    private val mediaController: k_2,
    private val fragment: EpisodesFragment
) : y_2.c_2 {

    override fun C(i: Int) {}
    override fun D(metadata: Metadata) {}
    override fun E(z: Boolean) {}
    override fun F(list: List<*>) {}
    override fun G(e: PlaybackException) {}
    override fun H(i: Int) {}
    override fun I(z: Boolean) {}

    override fun J(
        i: Int,
        oldPosition: y_2.d_2,
        newPosition: y_2.d_2
    ) {
        // Reasons 0, 1 and 4 refresh the row only when b differs between the old and new position.
        // Reasons 2, 3, 5 and 6 are just logged, and any other value is ignored.
        when (i) {
            0, 1, 4 -> {
                if (oldPosition.b != newPosition.b) {
                    // A null id on the new position leaves the list unchanged.
                    val mediaId = newPosition.c?.a
                    if (mediaId != null) {
                        fragment.episodeAdapter.updatePlayback(
                            mediaId,
                            mediaController.c(),
                            mediaController.w()
                        )
                    }
                }
            }
            2, 3, 5, 6 -> Logger2.log("Discontinue Reason: $i")
        }
    }

    override fun K(i: Int, s: s_2?) {}
    override fun L(z: Boolean) {}
    override fun M(d: B0.d_2) {}
    override fun N(i: Int, z: Boolean) {}
    override fun O(f: Float) {}
    override fun P(commands: y_2.a_2) {}

    override fun Q(i: Int) {
        // States 1 to 4 refresh from the controller's current item. Other values are ignored.
        if (i == 2 || i == 3 || i == 1 || i == 4) {
            val mediaId = mediaController.Q0()?.a
            if (mediaId != null) {
                fragment.episodeAdapter.updatePlayback(
                    mediaId,
                    mediaController.c(),
                    mediaController.w()
                )
            }
        }
    }

    override fun T(z: Boolean) {}
    override fun U(state: B0.l_2) {}
    override fun W(i: Int, z: Boolean) {}
    override fun X(l1: Long) {}
    override fun Z(b: androidx.media3.common.b_2) {}
    override fun a(timeline: K_2) {}
    override fun a0(b: androidx.media3.common.b_2) {}
    override fun b0(l1: Long) {}
    override fun c(i: Int) {}
    override fun d0(size: G_2) {}
    override fun f0() {}
    override fun g0(item: D_2, i: Int) {}
    override fun h(cues: D0.b_2) {}
    override fun i0(i: Int, z: Boolean) {}
    override fun j0(e: PlaybackException) {}
    override fun k0(l1: Long) {}
    override fun m0(attributes: H_2) {}
    override fun p0(i: Int, i1: Int) {}
    override fun s0(events: y_2.b_2) {}
    override fun t0(parameters: x_2) {}

    override fun u0(z: Boolean) {
        val mediaId = mediaController.Q0()?.a
        if (mediaId != null) {
            // Passes z itself as the last argument, where the other refreshes read
            // mediaController.w().
            fragment.episodeAdapter.updatePlayback(
                mediaId,
                mediaController.c(),
                z
            )
        }
    }
}
