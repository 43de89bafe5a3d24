/*
 * Loads cached trending searches when the genre is "trending" and passes them to the search view
 * model as pendingEvent. It sends the trending_videos_error string through suggestionEvent when
 * the genre differs or the cache returns nothing.
 */
package app.home.search

import android.content.Context
import com.network.eight.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchTrendingGenreJob(private val genre: String,
                          private val viewModel: SearchViewModel,
                          private val context: Context) {


    suspend fun run() {
        if (genre == "trending") {
            val dao = viewModel.searchCacheDao

            // The read runs on the caller's dispatcher; only the setValue calls below are moved to
            // Main.
            val trendingList = dao.getTrendingSearches()
            withContext(Dispatchers.Main) {
                @Suppress("SENSELESS_COMPARISON")
                if ((trendingList?.isNotEmpty() == true)) {
                    val trendingData = trendingList.map { it.fromTableCompatibleEntity() }
                    viewModel.pendingEvent.setValue(trendingData)
                } else {
                    viewModel.suggestionEvent.setValue(context.getString(R.string.trending_videos_error))
                }
            }
        } else {
            // This branch posts the event without switching to Main.
            viewModel.suggestionEvent.postValue(context.getString(R.string.trending_videos_error))
        }
    }
}
