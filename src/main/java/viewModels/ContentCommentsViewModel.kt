package viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.network.eight.model.CommentsResponse
import com.network.eight.model.LastEvaluatedKey
import com.network.eight.model.PublishedContentListItem

/**
 * A show's comments, paged five at a time by the screen; holds the paging state and what the
 * screen observes.
 */
class ContentCommentsViewModel : ViewModel() {

    /** One loaded page: the first after a fresh load (isRefresh) or a further one (isMoreLoaded). */
    class ListState(val page: CommentsResponse, val isMoreLoaded: Boolean, val isRefresh: Boolean)

    lateinit var contentData: PublishedContentListItem
    val contentId: String get() = contentData.id
    var commentsFilter = "TOP"
    var hasNextPage = true
    var lastEvaluatedKey: LastEvaluatedKey? = null

    /** Whether a show was handed over, so comments can load. */
    val liveData = MutableLiveData<Boolean>()
    val listState = MutableLiveData<ListState>()
    val errorState = MutableLiveData<String>()

    /**
     * A null key marks the last page; otherwise only a full page of 5 suggests more follow. The page
     * is posted either way.
     */
    fun onCommentsFetched(response: CommentsResponse) {
        val isRefresh = lastEvaluatedKey == null
        if (response.lastEvaluatedKey == null) {
            hasNextPage = false
        } else {
            lastEvaluatedKey = response.lastEvaluatedKey
            hasNextPage = response.scannedCount >= 5
        }
        listState.value = ListState(response, !isRefresh, isRefresh)
    }
}
