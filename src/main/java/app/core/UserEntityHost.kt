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
import app.callbacks4.ConsumerWrapper
import app.callbacks4.ErrorHandler3
import app.callbacks4.ForwardingConsumer
import app.callbacks4.ResponseDispatcher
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
            val onResponse: (Any?) -> Unit = { body ->
                val responseBody = body as CommentsResponseBody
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
            val onFailure: (Any?) -> Unit = { errorBody ->
                onError((errorBody as ErrorBody).errorMessage)
            }

            // Reading repository here creates it on the first online call.
            with(repository) {
                // A successful body goes to onResponse and an error body to onFailure. mContext is
                // passed along for error handling.
                ApiClient.getApiService()
                    .individualCommentCount(actionType, requestBody)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            ConsumerWrapper(ResponseDispatcher(onResponse, 1), 3),
                            ForwardingConsumer(2, ErrorHandler3(onFailure, mContext, 1))
                    )
            }
        } else {
            onError(mContext.getString(R.string.no_internet))
        }
    }
}
