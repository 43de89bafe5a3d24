/*
 * Removes the current episode from downloads, then counts the episodes left under its series and
 * asks the view model to drop the series once the count reaches zero.
 */
package app.midenex

import android.content.Context
import app.core.Logger2
import app.launch.SingleDetailViewModel
import com.network.eight.database.EightDatabase
import kotlinx.coroutines.flow.first

suspend fun deleteEpisodesAndSeriesIfEmpty(
    viewModel: SingleDetailViewModel,
    context: Context
) {

    // With no content item it returns before touching the database.
    val currentSeriesId = viewModel.contentItem?.id ?: return
    val currentAudioId = viewModel.songData.songId

    EightDatabase.getInstance(context).getDirectoryTypeDao().deleteEpisode(
        seriesId = currentSeriesId,
        episodeId = currentAudioId
    )

    // first() takes a single value from the count flow and then stops collecting, so this runs
    // once per call.
    val currentEpisodeCount = EightDatabase.getInstance(context).getDirectoryTypeDao().getEpisodeCount(
        seriesId = currentSeriesId
    ).first()

    Logger2.log("CurrentEpisodeCount", "$currentEpisodeCount")

    if (currentEpisodeCount == 0) {

        viewModel.removeSeriesIfEmpty(
            context = context,
            seriesId = currentSeriesId
        )

    }
}
