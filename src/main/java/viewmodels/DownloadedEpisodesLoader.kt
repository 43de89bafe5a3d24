/*
 * Reads the downloaded rows for one parent id and hands them to the view model's LiveData. It
 * first gets the shared database, building it under a lock if it is missing. The query runs on the
 * caller's thread, and only the setValue is moved to the main thread.
 */
package viewmodels

import android.content.Context
import com.network.eight.database.EightDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadedEpisodesLoader(
    private val context: Context,
    private val parentId: String,
    private val viewModel: DownloadedEpisodesViewModel
) {
    fun load(scope: CoroutineScope) {
        // Create the shared database instance on first use
        val db = EightDatabase.instance ?: synchronized(EightDatabase.lock) {
            // The second null check inside the lock keeps two racing threads from each building a
            // database.
            EightDatabase.instance ?: EightDatabase.buildDatabase(context).also { EightDatabase.instance = it }
        }
        val episodes = db.getDirectoryTypeDao().getByParentId(parentId)
        // setValue must run on the main thread, so the result is posted there.
        scope.launch(Dispatchers.Main) {
            viewModel.downloadedEpisodes.setValue(episodes)
        }
    }
}
