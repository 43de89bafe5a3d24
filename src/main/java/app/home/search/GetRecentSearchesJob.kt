/*
 * Reads every saved recent search, keeps the entries whose stored type SearchType.fromValue can
 * map, and posts them to recentSearches on the view model. An empty table or any exception during
 * the read or the mapping posts null instead.
 */
package app.home.search

import android.content.Context
import app.core.Logger
import com.network.eight.database.EightDatabase
import com.network.eight.database.entity.RecentSearchData
import kotlinx.coroutines.CoroutineScope
import search.SearchType

class GetRecentSearchesJob(private val scope: CoroutineScope,
                           private val context: Context,
                           private val viewModel: RecentSearchViewModel) {

    /**
     * Posts recentSearches from the calling thread, without switching dispatchers as the clean job does.
     */
    fun run() {
        // Create the database singleton once, guarded by its lock
        val database = EightDatabase.instance ?: synchronized(EightDatabase.lock) {
            EightDatabase.instance
                ?: EightDatabase.buildDatabase(context).also { EightDatabase.instance = it }
        }
        val dao = database
            .getRecentSearchDao()
        try {
            // The query is inside the try, so a failing read ends in the catch below and posts
            // null.
            val recentList = dao.getAllSearches()
            Logger.log("RECENT LIST " + recentList.size, "SEARCH")
            if (recentList.isNotEmpty()) {
                val finalList = ArrayList<RecentSearchData>()
                for (recentSearch in recentList) {
                    val rsData = recentSearch.searchDataType
                    // Rows with an unmapped type are skipped: with three rows and one unknown
                    // type, the logs show RECENT LIST 3 and then FINAL LIST 2.
                    SearchType.fromValue(rsData)?.let {
                        finalList.add(
                            RecentSearchData(
                                localId = recentSearch.localId,
                                data = recentSearch.searchData,
                                type = it
                            )
                        )
                    }
                }
                Logger.log("FINAL LIST ${finalList.size}", "SEARCH")
                // If no row maps, this posts an empty list, unlike the null posted for an empty
                // table.
                viewModel.recentSearches.postValue(finalList)
            } else {
                viewModel.recentSearches.postValue(null)
            }?:kotlin.run {
                Logger.log("RECENT LIST RETURNED NULL", "SEARCH")
                viewModel.recentSearches.postValue(null)
            }
        } catch (e: Exception) {
            Logger.logException(e)
            viewModel.recentSearches.postValue(null)
        }
    }
}
