/*
 * Overwrites the locally stored station categories with a list from the server. When the list is
 * non-null, the playlist DAO table is cleared and each category is inserted in list order. A null
 * list leaves the table untouched.
 */
package app.launch

import com.network.eight.database.EightDatabase
import com.network.eight.database.entity.StationCategory

class InsertStationCategoriesCoroutine(
    private val stationCategories: ArrayList<StationCategory>?,
    private val viewModel: LaunchViewModel
) {
    fun run() {
        stationCategories?.let {
            viewModel.appContext.let { context ->
                val eightDB = EightDatabase.instance ?: synchronized(EightDatabase.lock) {
                    EightDatabase.instance ?: EightDatabase.Companion.buildDatabase(context).also {
                        EightDatabase.instance = it
                    }
                }
                // Replace all stored station categories with the new list
                eightDB.getPlaylistDao().deleteAll()
                // An empty but non-null list still clears the table and leaves it empty.
                stationCategories.forEach { category ->
                    eightDB.getPlaylistDao().insert(category)
                }
            }
        }
    }
}
