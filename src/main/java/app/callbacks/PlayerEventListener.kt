package app.callbacks

import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.session.k_2

/**
 * Only two callbacks reach the fragment, and every other override is empty. The controller is read
 * back in Q rather than trusting the event.
 */
class PlayerEventListener(
    private val fragment: PublishedContentInfoFragment,
    private val mediaController: k_2
) : B0.y_2.c_2 {

    override fun C(value: Int) {
    }

    override fun D(metadata: Metadata) {
    }

    override fun E(enabled: Boolean) {
    }

    override fun F(list: List<*>) {
    }

    override fun G(error: PlaybackException) {
    }

    override fun H(value: Int) {
    }

    override fun I(enabled: Boolean) {
    }

    override fun J(value: Int, first: B0.y_2.d_2, second: B0.y_2.d_2) {
    }

    override fun K(value: Int, item: B0.s_2) {
    }

    override fun L(enabled: Boolean) {
    }

    override fun M(value: B0.d_2) {
    }

    /**
     * Pushes this event's playing flag to the fragment. isGuest is null whenever songData is null.
     */
    override fun N(value: Int, isPlaying: Boolean) {
        PublishedContentInfoFragment.updatePlaybackState(
            fragment = fragment,
            isPlaying = isPlaying,
            isGuest = fragment.detailVm.songData?.isGuest
        )
    }

    override fun O(value: Float) {
    }

    override fun P(value: B0.y_2.a_2) {
    }

    /**
     * States 1 to 4 re-read the playing flag from the controller. Any other state value is
     * ignored.
     */
    override fun Q(state: Int) {
        when (state) {
            1, 2, 3, 4 -> {
                PublishedContentInfoFragment.updatePlaybackState(
                    fragment = fragment,
                    isPlaying = mediaController.w(),
                    isGuest = fragment.detailVm.songData?.isGuest
                )
            }
        }
    }

    override fun T(enabled: Boolean) {
    }

    override fun U(value: B0.l_2) {
    }

    override fun W(value: Int, enabled: Boolean) {
    }

    override fun X(value: Long) {
    }

    override fun Z(value: androidx.media3.common.b_2) {
    }

    override fun a(value: B0.K_2) {
    }

    override fun a0(value: androidx.media3.common.b_2) {
    }

    override fun b0(value: Long) {
    }

    override fun c(value: Int) {
    }

    override fun d0(value: B0.G_2) {
    }

    override fun f0() {
    }

    override fun g0(value: B0.D_2, other: Int) {
    }

    override fun h(value: D0.b_2) {
    }

    override fun i0(value: Int, enabled: Boolean) {
    }

    override fun j0(error: PlaybackException) {
    }

    override fun k0(value: Long) {
    }

    override fun m0(value: B0.H_2) {
    }

    override fun p0(first: Int, second: Int) {
    }

    override fun s0(value: B0.y_2.b_2) {
    }

    override fun t0(value: B0.x_2) {
    }

    override fun u0(enabled: Boolean) {
    }
}
