/*
 * Deletes the current episode from the local database and then re-reads the remaining episode
 * count for its content item. When that count is zero, the series record is deleted as well, so
 * the episode delete must come first. If no content item is set, nothing is deleted.
 */
package app.launch

import android.content.Context

import app.core.Logger2

import com.network.eight.database.EightDatabase

import kotlinx.coroutines.flow.first

suspend fun SingleDetailViewModel.deleteEpisodesAndSeriesIfEmpty(context: Context) {
    // Only contentItem is null-checked. songData is lateinit, so reading it before it is assigned
    // throws instead of returning.
    val currentContentId = contentItem?.id ?: return
    val currentSongId = songData.songId

    // Delete the specified episode
    EightDatabase.getInstance(context).getDirectoryTypeDao()
        .deleteEpisode(currentContentId, currentSongId)

    // Check for any remaining episodes
    val currentEpisodeCount: Int = EightDatabase.getInstance(context).getDirectoryTypeDao()
        .getEpisodeCount(currentContentId).first()
    Logger2.debug("CurrentEpisodeCount", "$currentEpisodeCount")

    if (currentEpisodeCount == 0) {
        // If no episodes remain, delete the series
        removeSeriesIfEmpty(context, currentContentId)
    }
}
