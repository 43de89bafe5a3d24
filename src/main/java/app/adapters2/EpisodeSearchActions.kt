package app.adapters2

import app.core.audioDataToJson
import com.network.eight.database.entity.SearchEntity
import com.network.eight.model.AudioData

/** The row's play icon: plays the episode, or asks for payment when it is locked. */
class AudioSaveAction(
    private val holder: EpisodeSearchAdapter.EpisodeViewHolder,
    private val episode: AudioData,
) : () -> Unit {
    override fun invoke() = holder.onEpisodeClick(holder, episode)
}

/** The row's banner: the same as its play icon. */
class AudioSaveAltAction(
    private val holder: EpisodeSearchAdapter.EpisodeViewHolder,
    private val episode: AudioData,
) : () -> Unit {
    override fun invoke() = holder.onEpisodeClick(holder, episode)
}

/** The row itself: opens the episode's detail, saving it as an episode search. */
class EpisodeSearchAction(
    private val episode: AudioData,
    private val adapter: EpisodeSearchAdapter,
) : () -> Unit {
    override fun invoke() = adapter.showEpisodeDetail(
        episode,
        SearchEntity(
            searchDataId = episode.songId,
            searchData = audioDataToJson(episode),
            searchDataType = "episodes",
            updatedAt = System.currentTimeMillis()
        )
    )
}
