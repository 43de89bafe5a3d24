/*
 * Holds the state of a comments screen: the content and comment being viewed, paging state for the
 * next page request, and lazily created loaders and LiveData holders. CommentsViewModelCallback
 * and observers read and write these holders. getCommentList puts together the pinned top and
 * bottom comments.
 */
package app.bundle2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.callbacks4.CommentCache
import app.callbacks4.CommentLoader
import app.core.Logger2
import app.core.createRandomPattern
import com.network.eight.database.entity.InAppNotificationModel
import com.network.eight.model.CommentData
import com.network.eight.model.LastEvaluatedKey
import com.network.eight.model.PublishedContentListItem
import java.util.ArrayList

class CommentsViewModel : ViewModel() {

    /**
     * Both lateinit fields throw if read before they are set, so contentData and commentData must
     * be assigned before getContentId or getCommentId is called.
     */
    lateinit var commentData: CommentData
    var topComment: CommentData? = null
    var bottomComment: CommentData? = null
    var notification: InAppNotificationModel? = null
    var isFetching = false
    var hasNextPage = true
    var lastEvaluatedKey: LastEvaluatedKey? = null
    lateinit var contentData: PublishedContentListItem

    fun getContentId():String{return contentData.id}

    /**
     * Returns zero to two items, top before bottom. Audio comments get a new random waveForm on
     * every call, which changes the stored objects themselves.
     */
    fun getCommentList(): ArrayList<CommentData> {
        val list = arrayListOf<CommentData>()
        topComment?.let {
            if (it.type == "AUDIO") {
                it.waveForm = createRandomPattern()
            }
            list.add(it)
        }
        bottomComment?.let {
            if (it.type == "AUDIO") {
                it.waveForm = createRandomPattern()
            }
            list.add(it)
        }
        Logger2.log("COMMENT LIST SIZE ${list.size}", "COMMENTS")
        return list
    }

    /**
     * Each holder is created on the first access of its value.
     */
    val commentLoader = lazy { CommentLoader() }
    val commentCache = lazy { CommentCache() }
    val commentsLiveData = lazy { MutableLiveData<Any>() }
    val repliesLiveData = lazy { MutableLiveData<Any>() }
    val replyCache = lazy { MutableLiveData<Any>() }
    val commentCountLiveData = lazy { MutableLiveData<Any>() }
    val repliesList = lazy { MutableLiveData<Any>() }
    val loadingState = lazy { MutableLiveData<Any>() }
    val errorState = lazy { MutableLiveData<Any>() }

    fun getCommentId():String{return commentData.id}

    override fun onCleared() {
        // Checking isInitialized avoids building a CommentLoader only to clear it when none was
        // ever used.
        if (commentLoader.isInitialized()) commentLoader.value.clear()
        super.onCleared()
    }

}
