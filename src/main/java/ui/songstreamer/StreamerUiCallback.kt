/*
 * Applies small UI updates chosen by the variant. Variant 0 stores a numeric index in the view
 * model as the current index, and 2 re-enables the like view and redraws it from the view model's
 * likes and icon. Variant 1 and every other value dismiss the dialog and toast the message.
 */
package ui.songstreamer

import android.widget.Toast
import app.core.Logger2.showToast

internal class StreamerUiCallback(
    private val streamer: SongStreamerFragment,
    private val variant: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (variant) {
            0 -> {
                // Any Number is accepted and truncated to Int, so 3.7 becomes 3.
                val currentIndex = (p1 as Number).toInt()
                with(streamer) {
                    streamerVm.currentIndex = currentIndex
                }
            }

            1 -> {
                val message = p1 as String?
                with(streamer) {
                    dismissDialog()
                    showToast(Toast.LENGTH_SHORT, message, mContext)
                }
            }

            2 -> with(streamer) {
                with(binding.likeView) {
                    isEnabled = true
                    val likes = streamerVm.getLikes()
                    updateLikeState(streamerVm.getLikeIconRes(), likes)
                }

            }

            else -> {
                val message = p1 as String?
                with(streamer) {
                    dismissDialog()
                    showToast(Toast.LENGTH_SHORT, message, mContext)
                }
            }
        }
    }
}
