package player.audio

import android.content.Context
import com.network.eight.model.AudioData
import com.network.eight.model.ShareItemModel

/**
 * Builds the share item of the playing audio (its show, banner and the show's deep link) and
 * hands it to the player through nextPageLiveData, which opens the share sheet with it.
 */
class AudioDetailsLoader(private val context: Context, private val audio: AudioData, private val viewModel: PlaybackViewModel) {

    operator fun invoke() {
        viewModel.nextPageLiveData.postValue(
            ShareItemModel(
                "PLAYER", viewModel.getParentName(), audio.name, audio.secondaryGenre,
                audio.bannerSquare?.md, viewModel.getParentDeepLink()
            )
        )
    }
}
