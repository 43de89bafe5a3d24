/*
 * Provides static helpers that return observable download lists straight from the shared
 * database's DAO. Both use the same lazy, lock-guarded creation of the database instance. The
 * class itself holds no state, and all work is in the companion.
 */
package viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.network.eight.database.EightDatabase
import com.network.eight.database.entity.MyDownloadsEntity
import com.network.eight.database.entity.MyEpisodeDownloadsEntity

class DownloadedEpisodesSource : ViewModel() {
    companion object {
        @JvmStatic
        fun getAllDownloads(context: Context): LiveData<List<MyDownloadsEntity>> {
            // Create the shared database instance on first use
            val db = EightDatabase.instance ?: synchronized(EightDatabase.lock) {
                // The instance is checked again inside the lock, so only the first caller builds
                // and stores the database.
                EightDatabase.instance ?: EightDatabase.buildDatabase(context).also { EightDatabase.instance = it }
            }
            // The DAO's LiveData is returned as-is, and callers observe it for the full downloads
            // list.
            return db.getDirectoryTypeDao().observeAll()
        }

        @JvmStatic
        fun getDownloadsByParentId(context: Context, parentId: String): LiveData<List<MyEpisodeDownloadsEntity>> {
            // Create the shared database instance on first use
            val db = EightDatabase.instance ?: synchronized(EightDatabase.lock) {
                EightDatabase.instance ?: EightDatabase.buildDatabase(context).also { EightDatabase.instance = it }
            }
            // Only downloads whose parent id matches are returned.
            return db.getDirectoryTypeDao().observeByParentId(parentId)
        }
    }
}
