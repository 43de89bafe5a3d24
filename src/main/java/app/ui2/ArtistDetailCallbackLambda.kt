/*
 * Handles three callbacks of the artist detail screen, chosen by lambdaHash: 0 updates padding, 1
 * hides progress and shows an ErrorBody message, any other code appends a page of songs. Each
 * branch casts p to the type it expects, so another type throws ClassCastException.
 */
package app.ui2

import app.core.Logger2
import app.core.gone
import callbacks.CurrentSongCallback
import com.network.eight.model.AudioData
import com.network.eight.model.AudioListResponse
import com.network.eight.model.ErrorBody
import kotlin.jvm.internal.Lambda

class ArtistDetailCallbackLambda(private val that: ArtistDetailFragment, private val lambdaHash: Int) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(p: Any?) {
        when (lambdaHash) {
            0 -> {
                that.updatePadding()
            }

            1 -> {
                val result = p as ErrorBody
                that.dismissProgress()
                Logger2.showMessage(that.mContext, result.errorMessage, ArtistDetailErrorLambda(that, 0))
            }

            else -> {
                val result = p as AudioListResponse
                val binding = that.binding
                val list = ArrayList<AudioData>()
                list.addAll(that.songAdapter.getAudioList())
                // Existing songs stay first and the new page follows, e.g. 20 shown plus 10
                // received gives 30 submitted.
                list.addAll(result.items)
                that.songAdapter.submitList(list)
                binding.animation.gone()
                binding.footerText.gone()
                // The current song id is requested only after the list is updated.
                that.parentActivity.getCurrentSongId(CurrentSongCallback(that, 1))
            }
        }
    }
}
