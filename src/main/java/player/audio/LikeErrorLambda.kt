/*
 * Error callback for a like request. It restores the like display to the audio's stored count (0
 * when null) with the icon matching the liked flag, then posts the error message.
 */
package player.audio

import com.network.eight.R
import com.network.eight.model.AudioData
import com.network.eight.model.ErrorBody
import com.network.eight.model.LikeData

class LikeErrorLambda(
    private val viewModel: PlaybackViewModel,
    private val audio: AudioData,
    private val liked: Boolean,
) : (ErrorBody) -> Unit {

    override fun invoke(errorBody: ErrorBody) {
        val likes = audio.likes ?: 0
        val likeImage = if (liked) R.drawable.ic_liked else R.drawable.ic_like

        viewModel.parentIdLiveData.setValue(
            LikeData(likes, likeImage)
        )

        viewModel.queueLiveData.setValue(errorBody.errorMessage)
    }
}
