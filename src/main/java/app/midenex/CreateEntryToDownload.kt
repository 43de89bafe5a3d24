/*
 * Records a finished download in the local database in three steps: it inserts a parent row for
 * the series, inserts an episode row keyed by the song id under that parent id, and then stamps
 * the parent's download time. Each step is awaited before the next one starts.
 */
package app.midenex

import android.content.Context
import app.launch.SingleDetailViewModel
import com.network.eight.database.EightDatabase
import com.network.eight.database.entity.MyDownloadsEntity
import com.network.eight.database.entity.MyEpisodeDownloadsEntity
import com.network.eight.model.AudioData
import com.network.eight.model.PublishedContentListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun createEntryToDownload(
    coroutineScope: CoroutineScope,
    viewModel: SingleDetailViewModel,
    context: Context,
    publishedContentListItem: PublishedContentListItem,
    audioDownloaded: AudioData
) {

    // Awaiting each async at once keeps the order strict, so the parent row is written before the
    // episode row that carries its id.
    coroutineScope.async {
        val myDownloadEntity = MyDownloadsEntity(
            parentId = publishedContentListItem.id,
            parentData = publishedContentListItem.parentEntity,
            updatedAt = System.currentTimeMillis()
        )
        EightDatabase.getInstance(context).getDirectoryTypeDao().insertDownload(
            myDownloadEntity
        )
    }.await()


    coroutineScope.async {
        val myEpisodeDownloadsEntity = MyEpisodeDownloadsEntity(
            episodeId = audioDownloaded.songId,
            parentId = publishedContentListItem.id,
            episodeData = audioDownloaded.giveEpisodeEntity()
        )
        EightDatabase.getInstance(context).getDirectoryTypeDao().insertEpisodeDownload(
            myEpisodeDownloadsEntity
        )
    }.await()

    // Writes a second current timestamp for the same parent id after the episode insert finishes.
    coroutineScope.async {
        EightDatabase.getInstance(context).getDirectoryTypeDao().updateDownloadTime(
            System.currentTimeMillis(),
            publishedContentListItem.id
        )
    }.await()

}
