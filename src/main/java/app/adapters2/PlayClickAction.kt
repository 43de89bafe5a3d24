/*
 * Handles a play tap on an episode row. An item without audio shows a toast and stops; otherwise
 * its song id and audio go to the tag callback and the row is redrawn.
 */
package app.adapters2

import android.widget.Toast
import com.network.eight.model.AudioData
import app.R
import app.core.Logger2

class PlayClickAction(
    private val audioData: AudioData,
    val viewModel: EpisodeAdapter,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        if (audioData.audio.isNullOrEmpty()) {
            Logger2.showToast(Toast.LENGTH_SHORT,
                message = viewModel.mContext.getString(R.string.voice_unavailable),
                context = viewModel.mContext
            )
            return
        }
        // The non-null assertion cannot fail here, since the check above returned on null or empty
        // audio.
        viewModel.onTagAction?.invoke(audioData.songId, audioData.audio!!)
        viewModel.notifyItemChanged(position)
    }
}
