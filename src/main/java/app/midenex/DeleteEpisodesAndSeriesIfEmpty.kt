package app.midenex

import android.content.Context
import app.core.Logger2
import com.network.eight.database.EightDatabase
import kotlinx.coroutines.flow.first

suspend fun deleteEpisodesAndSeriesIfEmpty(
    viewModel: EpisodeDetailViewModel,
    context: Context
) {

    val currentSeriesId = viewModel.seriesData.id
    val currentAudioId = viewModel.audioData.songId

    EightDatabase.getInstance(context).directoryTypeDao.deleteEpisode(
        seriesId = currentSeriesId,
        episodeId = currentAudioId
    )

    // first() reads only the current count and stops collecting the flow.
    val currentEpisodeCount = EightDatabase.getInstance(context).directoryTypeDao.getEpisodeCount(
        seriesId = currentSeriesId
    ).first()

    Logger2.log("CurrentEpisodeCount", "$currentEpisodeCount")

    // The count is read after the delete above, so the series cache is removed only once its last
    // episode is gone.
    if (currentEpisodeCount == 0) {

        viewModel.deleteSeriesCache(
            context = context,
            seriesId = currentSeriesId
        )

    }
}
