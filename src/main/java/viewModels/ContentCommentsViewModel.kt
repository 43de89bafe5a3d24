package viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.UserEntityHost
import com.network.eight.model.CommentsResponse
import com.network.eight.model.LastEvaluatedKey
import com.network.eight.model.PublishedContentListItem

/**
 * The comments list of one show: its paging and filter, and what the screen observes.
 */
class ContentCommentsViewModel : ViewModel() {

    /** A page arrived ([isMoreLoaded]); [isRefresh] when it was the first. */
    data class ListStatus(val isMoreLoaded: Boolean, val isRefresh: Boolean)

    /** Whether the screen was given a show to list the comments of. */
    val liveData by lazy { MutableLiveData<Boolean>() }
    val listState by lazy { MutableLiveData<ListStatus>() }
    val errorState by lazy { MutableLiveData<String>() }
    val viewModelHost by lazy { UserEntityHost() }

    lateinit var contentData: PublishedContentListItem
    val contentId: String get() = contentData.id

    var hasNextPage = true
    var lastEvaluatedKey: LastEvaluatedKey? = null

    /** The chosen CommentOptionType's label; null lists the newest first. */
    var commentsFilter: String? = null

    /** A page came: the last one when it has no key to go on from. */
    fun onCommentsFetched(response: CommentsResponse) {
        val isRefresh = lastEvaluatedKey == null
        lastEvaluatedKey = response.lastEvaluatedKey
        hasNextPage = response.lastEvaluatedKey != null
        listState.value = ListStatus(true, isRefresh)
    }
}
