package app.home.search

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.network.eight.database.entity.RecentSearchData

/**
 * Recent searches of the Search tab, read from and cleared in recentSearchTable.
 */
class RecentSearchViewModel : ViewModel() {

    /** Null when the table is empty or could not be read. */
    val recentSearches: MutableLiveData<List<RecentSearchData>?> by lazy { MutableLiveData() }

    /** Null once a clear succeeded, else the error to show. */
    val errorMessage: MutableLiveData<String?> by lazy { MutableLiveData() }

    fun loadRecentSearches(context: Context) = GetRecentSearchesJob(viewModelScope, context, this).run()

    fun clearRecentSearches(context: Context) = CleanRecentSearchTableJob(viewModelScope, context, this).run()
}
