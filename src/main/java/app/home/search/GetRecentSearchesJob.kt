package app.home.search

import android.content.Context
import app.core.Analytics
import app.core.Logger
import com.network.eight.database.EightDatabase
import com.network.eight.database.entity.RecentSearchData
import kotlinx.coroutines.CoroutineScope

class GetRecentSearchesJob(private val scope: CoroutineScope,
                           private val context: Context,
                           private val viewModel: RecentSearchViewModel) {

    /**
     * Sets recentSearches directly, without switching dispatchers as the clean job does.
     */
    fun run() {
        // Create the database singleton once, guarded by its lock
        val database = EightDatabase.instance ?: synchronized(EightDatabase.lock) {
            EightDatabase.instance
                ?: EightDatabase.buildDatabase(context).also { EightDatabase.instance = it }
        }
        // Building the database and getting the DAO happen outside the try, so their failures
        // reach the caller.
        val dao = database
            .getRecentSearchDao()
        try {
            val recentList = dao.getAllSearches()
            Logger.log("RECENT LIST " + recentList.size, "SEARCH")
            if (recentList.isNotEmpty()) {
                val finalList = ArrayList<RecentSearchData>()
                for (recentSearch in recentList) {
                    val rsData = recentSearch.searchDataType
                    // Rows whose stored type maps to no known value are dropped, so finalList can
                    // be shorter than recentList.
                    Analytics.fromValue(rsData)?.let {
                        finalList.add(
                            RecentSearchData(
                                localId = recentSearch.localId,
                                searchData = recentSearch.searchData,
                                resultType = it
                            )
                        )
                    }
                }
                Logger.log("FINAL LIST ${finalList.size}", "SEARCH")
                viewModel.recentSearches.value = finalList
            } else {
                // An empty table is published as null, not as an empty list.
                viewModel.recentSearches.value = null
            }?:kotlin.run {
                Logger.log("RECENT LIST RETURNED NULL", "SEARCH")
                viewModel.recentSearches.value = null
            }
        } catch (e: Exception) {
            Logger.logException(e)
            // A read failure also publishes null, the same as an empty table.
            viewModel.recentSearches.value = null
        }
    }
}
