/*
 * Clears every stored recent search and reports the result through the view model's errorMessage:
 * null on success, or the db_fetch_error string after any exception. The delete runs on the
 * calling thread. Both errorMessage writes are launched on Dispatchers.Main in the given scope.
 */
package app.home.search

import android.content.Context
import app.core.Logger
import com.network.eight.R
import com.network.eight.database.EightDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CleanRecentSearchTableJob(private val scope: CoroutineScope,
                                private val context: Context,
                                private val viewModel: RecentSearchViewModel) {

    fun run() {
        try {
            // Create the database singleton once, guarded by its lock
            val database = EightDatabase.instance ?: synchronized(EightDatabase.lock) {
                // Reading the instance again inside the lock lets a thread that waited on the lock
                // reuse the database another thread just built.
                EightDatabase.instance
                    ?: EightDatabase.buildDatabase(context).also { EightDatabase.instance = it }
            }
            val recentSearchDao =
                database.getRecentSearchDao()
            recentSearchDao.clearSearches()
            scope.launch(Dispatchers.Main) {
                viewModel.errorMessage.value = null
            }
        } catch (e: Exception) {
            Logger.logException(e)
            scope.launch(Dispatchers.Main) {
                viewModel.errorMessage.value = context.getString(R.string.db_fetch_error)
            }
        }
    }
}
