package app.database.dao

import androidx.lifecycle.LiveData
import com.network.eight.database.entity.MyDownloadsEntity
import com.network.eight.database.entity.MyEpisodeDownloadsEntity
import kotlinx.coroutines.flow.Flow

/**
 * Downloaded shows (eightDownloads) and their episodes (downloadedEpisodesEntity). Counts come as
 * a Flow, read once with first(); the writes block and belong off the main thread.
 */
interface DownloadsDao {
    fun observeAll(): LiveData<List<MyDownloadsEntity>>

    fun observeActive(): LiveData<Int>

    fun getEpisodeCount(seriesId: String?): Flow<Int>

    fun getDownloadCount(): Flow<Int>

    fun observeForShow(trailerId: String?): LiveData<Int>

    fun exists(songId: String?): Boolean

    fun getByParentId(trailerId: String): ArrayList<MyEpisodeDownloadsEntity>

    fun observeByParentId(parentId: String): LiveData<List<MyEpisodeDownloadsEntity>>

    fun insertDownload(entity: MyDownloadsEntity): Long

    fun insertEpisodeDownload(entity: MyEpisodeDownloadsEntity): Long

    fun updateDownloadTime(key: Long, trailerId: String?)

    fun updateProgress(songId: String?, listenedDuration: Int, isFinished: Boolean)

    fun deleteSeries(trailerId: String?)

    fun observeDownloadList(): LiveData<List<MyDownloadsEntity>>

    fun deleteEpisode(seriesId: String?, episodeId: String?)
}
