/*
 * Records one downloaded episode in the local database as three writes: a download row for the
 * content item, an episode row tying the song to that item, then a fresh download time for the
 * item.
 */
package app.launch

import android.content.Context
import com.network.eight.database.EightDatabase
import com.network.eight.database.entity.MyDownloadsEntity
import com.network.eight.database.entity.MyEpisodeDownloadsEntity
import com.network.eight.model.AudioData
import com.network.eight.model.PublishedContentListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class CreateEntryToDownloadJob(
    private val context: Context,
    private val data: AudioData,
    private val item: PublishedContentListItem,
    private val viewModel: SingleDetailViewModel
) {
    /**
     * Each block is awaited before the next one starts, so the writes run one after another in
     * this order and the time update follows both inserts.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        scope.async {
            val downloadsEntity =
                MyDownloadsEntity(item.id, item.parentEntity, System.currentTimeMillis())
            // Double-checked lookup of the shared database: the second check inside the lock keeps
            // two callers from each building an instance.
            val database = EightDatabase.instance ?: synchronized(EightDatabase.lock) {
                EightDatabase.instance
                    ?: EightDatabase.buildDatabase(context).also { EightDatabase.instance = it }
            }
            database.getDirectoryTypeDao().insertDownload(
                downloadsEntity
            )
        }.await()
        scope.async {
            val downloadsEntity = MyEpisodeDownloadsEntity(
                data.songId,
                item.id,
                data.giveEpisodeEntity()
            )
            val database = EightDatabase.instance ?: synchronized(EightDatabase.lock) {
                EightDatabase.instance
                    ?: EightDatabase.buildDatabase(context).also { EightDatabase.instance = it }
            }
            database.getDirectoryTypeDao().insertEpisodeDownload(
                downloadsEntity
            )
        }.await()
        scope.async {
            val id = item.id
            val database = EightDatabase.instance ?: synchronized(EightDatabase.lock) {
                EightDatabase.instance
                    ?: EightDatabase.buildDatabase(context).also { EightDatabase.instance = it }
            }
            // Passes the item id also used for the first insert, with a new timestamp taken after
            // both inserts complete.
            database.getDirectoryTypeDao().updateDownloadTime(
                System.currentTimeMillis(),
                id
            )
        }.await()
    }
}
