package app.core

import android.content.Context
import network.ApiClient
import com.network.eight.R
import com.network.eight.model.CommentCountLiveData
import com.network.eight.model.CommentsResponseBody
import com.network.eight.model.ErrorBody
import com.network.eight.model.IdRequestBody
import app.api.service.NetworkUtils
import repository.CommentRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class UserEntityHost {

    /**
     * The repository is created only when first used.
     */
    private val repository: CommentRepository by lazy {
        CommentRepository()
    }

    /**
     * Fetches the comment or reply count of a comment based on the provided action type.
     *
     * @param mContext The context used for fetching the comment count.
     * @param parentId The ID of the parent post.
     * @param commentId The ID of the comment.
     * @param actionType The type of action, which can be "comment".
     * @param onSuccess Callback function called on success, passing the CommentCountLiveData object.
     * @param onError Callback function called on error, passing the error message as a String.
     */
    fun fetchCommentCount(
        mContext: Context,
        parentId: String,
        commentId: String,
        actionType: String,
        onSuccess: (CommentCountLiveData) -> Unit,
        onError: (String) -> Unit
    ) {
        // When offline, no request is made and onError gets the no_internet string at once.
        if (NetworkUtils.isNetworkConnected(mContext)) {
            val requestBody = IdRequestBody(id = commentId, parentId = parentId)
            // actionType "comment" selects the comment count. Any other value selects the reply
            // count, and a missing count becomes 0.
            val onResponse = { responseBody: CommentsResponseBody ->
                val parentType = CommentParentType.PARENT
                // Retrieving either comments count or replies count based on requested type.
                val count: Int =
                    if (actionType == "comment") responseBody.comments ?: 0
                    else responseBody.replies ?: 0
                val commentCount =
                    CommentCountLiveData(commentId, parentId, count)
                onSuccess(commentCount)
            }
            // Only the server's error message reaches the caller.
            val onFailure = { errorBody: ErrorBody ->
                onError(errorBody.errorMessage)
            }

            // Reading repository here creates it on the first online call.
            with(repository) {
                // A successful body goes to onResponse and an error body to onFailure. mContext is
                // passed along for error handling.
                ApiClient.getApiService()
                    .individualCommentCount(actionType, requestBody)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onResponse(it) }, { e ->
                        Logger2.logError(e)
                        onFailure(NetworkUtils.errorBodyFor(mContext.getString(R.string.errorMsgAPINetwork), e))
                    })
            }
        } else {
            onError(mContext.getString(R.string.no_internet))
        }
    }

    /**
     * Deletes the comment (actionType "comment") or reply commentId under parentId.
     *
     * @param onSuccess Called with the parent's comment or reply count after the deletion.
     * @param onError Called with the error message; offline, with no request made.
     */
    fun performAction(
        mContext: Context,
        parentId: String,
        commentId: String,
        actionType: String,
        onSuccess: (CommentCountLiveData) -> Unit,
        onError: (String) -> Unit
    ) {
        if (NetworkUtils.isNetworkConnected(mContext)) {
            ApiClient.getApiService()
                .deleteComment(actionType, IdRequestBody(id = commentId, parentId = parentId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ responseBody ->
                    val count = if (actionType == "comment") responseBody.comments ?: 0 else responseBody.replies ?: 0
                    onSuccess(CommentCountLiveData(commentId, parentId, count))
                }, { e ->
                    Logger2.logError(e)
                    onError(NetworkUtils.errorBodyFor(mContext.getString(R.string.errorMsgAPINetwork), e).errorMessage)
                })
        } else {
            onError(mContext.getString(R.string.no_internet))
        }
    }
}
