/*
 * Keeps paging state for a content list, with sort order starting at TOP. Its LiveData holders are
 * built lazily by the factory objects, so none exists until first read.
 */
package app.bundle2

import androidx.lifecycle.ViewModel
import com.network.eight.model.LastEvaluatedKey
import com.network.eight.model.PublishedContentListItem

class ContentListViewModel : ViewModel() {

    lateinit var contentData: PublishedContentListItem
    var hasNextPage = true
    var sortOrder = "TOP"
    var lastEvaluatedKey: LastEvaluatedKey? = null

    val liveData = lazy(ContentListViewModelLiveDataFactory)
    val listState = lazy(ContentListViewModelListStateFactory)
    val errorState = lazy(ContentListViewModelErrorStateFactory)
    val eventQueue = lazy(ContentListViewModelEventQueueFactory)

    fun getContentId(): String {
        return contentData.id
    }
}
