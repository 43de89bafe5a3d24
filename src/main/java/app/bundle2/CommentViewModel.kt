/*
 * Sends comment actions to the API (report or delete, like or unlike, post a new comment) and
 * publishes each outcome through LiveData fields that the screen observes. reportOrDeleteComment,
 * toggleLike and addComment check connectivity first; when offline they make no request and report
 * the connection error string through the same channel as a failure. Requests subscribe on the IO
 * scheduler and deliver on the main thread. addComment posts a local pending comment under a
 * temporary id before the server answers, and toggleLike changes the given CommentData in place
 * and broadcasts it.
 */
package app.bundle2

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.service.NetworkUtils
import app.callbacks4.ConsumerWrapper
import app.callbacks4.ErrorHandler2
import app.core.CommentParentType
import app.core.ConfigStore
import app.core.LikeResponseHandler
import app.core.LikeUpdateCallback
import app.core.Logger2
import app.core.UserEntityHost
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import network.ApiClient
import network.ApiService
import com.network.eight.R
import com.network.eight.model.CommentCountLiveData
import com.network.eight.model.CommentData
import com.network.eight.model.ErrorBody
import com.network.eight.model.GeneralResponse
import com.network.eight.model.IdRequestBody
import com.network.eight.model.LikeModel
import com.network.eight.model.OptionsModel
import com.network.eight.model.PostComment
import com.network.eight.model.UserEntity
import com.network.eight.model.getLoggedInUserData
import java.util.UUID

public class CommentViewModel : ViewModel() {

    val commentAddedLiveData by lazy { MutableLiveData<CommentData>() }
    /**
     * Receives the locally built comment before the request runs, while commentAddedLiveData later
     * receives the comment returned by the server.
     */
    val pendingCommentLiveData by lazy { MutableLiveData<CommentData>() }
    /**
     * Errors posted by addComment carry the temporary id as dataId, except in the offline case
     * where no id exists yet.
     */
    val addCommentErrorLiveData by lazy { MutableLiveData<GeneralResponse>() }
    val actionResultLiveData by lazy { MutableLiveData<GeneralResponse>() }
    val commentCountLiveData by lazy { MutableLiveData<CommentCountLiveData>() }

    val errorMessageLiveData by lazy { MutableLiveData<String>() }
    val actionErrorLiveData by lazy { MutableLiveData<String>() }

    /**
     * Used only by performCommentAction.
     */
    val commentRepository by lazy { UserEntityHost() }
    val apiService: ApiService by lazy { ApiClient.getApiService() }

    public fun reportOrDeleteComment(
        mContext: Context,
        actionOnType: CommentParentType,
        requestBody: IdRequestBody
    ) {
        // Every outcome ends here: the server response, a failure wrapped by onError, or the
        // offline error.
        val onResult: (GeneralResponse) -> Unit = {
            actionResultLiveData.postValue(it)
        }
        val actionType = actionOnType.type
        if (NetworkUtils.isNetworkConnected(mContext)) {
            val onError: (Any?) -> Unit = { onResult(GeneralResponse(it as ErrorBody)) }
            ApiClient.getApiService().commentAction(actionType, requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ onResult(it) }, ConsumerWrapper(ErrorHandler2(onError, mContext, 5), 3))
        } else {
            // Offline: no request is sent.
            onResult.invoke(GeneralResponse(error = ErrorBody(errorMessage = mContext.getString(R.string.txt_internet_connection))))
        }
    }

    public fun getCommentOptions(data: CommentData): ArrayList<OptionsModel> {
        val options = ArrayList<OptionsModel>()
        // Exactly one option is returned: Delete for the signed-in user's own comment, Report for
        // anyone else's.
        if (data.user.userId == ConfigStore.getUserId()) {
            options.add(OptionsModel("Delete", R.drawable.ic_delete_comment))
        } else {
            options.add(OptionsModel("Report", R.drawable.ic_report_comment))
        }
        return options
    }

    public fun toggleLike(mContext: Context, data: CommentData, contentId: String, type: String, adapterPosition: Int) {
        // The comment takes the result's like state, the open screens hear it, and a failure shows
        // its message.
        val onResult: (LikeModel) -> Unit = { result ->
            Logger2.log("LIKE RESPONSE $result")
            data.isLiked = result.isLiked
            data.likes = result.likes
            mContext.sendBroadcast(Intent("commentsLikesChanged").setPackage(mContext.packageName).putExtra("data", data))
            result.error?.let { errorMessageLiveData.postValue(it.errorMessage) }
        }
        if (NetworkUtils.isNetworkConnected(mContext)) {
            // The state before the request is captured for LikeResponseHandler. The verb comes
            // from this same state, so a liked comment sends "unlike".
            val liked = data.isLiked
            val requestBody = IdRequestBody(data.id, type)
            val onSuccess = LikeResponseHandler(liked, type, data, mContext, contentId, adapterPosition, onResult)
            // Both handlers receive onResult, so success and failure both flow through the same
            // update and broadcast.
            val onError = LikeUpdateCallback(data, adapterPosition, onResult)
            ApiClient.getApiService().likeOrUnlike(if (data.isLiked) "unlike" else "like", requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ onSuccess(it) }, ConsumerWrapper(ErrorHandler2({ onError(it as ErrorBody) }, mContext, 4), 1))
        } else {
            // Offline: hand back the unchanged like state together with the connection error
            val response = LikeModel(data.isLiked, data.likes, adapterPosition)
            // For example, an unliked comment with 3 likes gives LikeModel(false, 3, position).
            // onResult writes those same values back, broadcasts the comment and posts the
            // connection message.
            response.error = ErrorBody(errorMessage = mContext.getString(R.string.txt_internet_connection))
            onResult.invoke(response)
        }
    }

    public fun performCommentAction(
        mContext: Context,
        parentId: String,
        commentId: String,
        actionOnType: CommentParentType
    ) {
        // Delegates entirely to commentRepository, with no connectivity check here. A count result
        // goes to commentCountLiveData and an error message goes to actionErrorLiveData.
        commentRepository.performAction(
            mContext,
            parentId,
            commentId,
            actionOnType.type,
            {
                commentCountLiveData.postValue(it)
            },
            {
                actionErrorLiveData.postValue(it)
            }
        )
    }

    public fun addComment(
        mContext: Context,
        comment: String,
        parentId: String,
        typeOfComment: String,
        parentComment: UserEntity?,
        publicationParentId: String?,
    ) {
        if (NetworkUtils.isNetworkConnected(mContext)) {
            // Temporary id that links the locally shown comment to the server's answer
            val tempRefId = UUID.randomUUID().toString() + "_" + ConfigStore.getUserId()
            val userData = getLoggedInUserData()
            userData?.let {
                // The creation time comes from the device clock, since the server has not answered
                // yet.
                val commentData = CommentData(
                    tempRefId,
                    parentId, comment, user = it, replyTo = parentComment, type = "TEXT",
                    created = System.currentTimeMillis()
                )

                // Posted before the request so the comment can appear at once. Later success or
                // error results are matched to it by tempRefId.
                pendingCommentLiveData.postValue(commentData)

                // replyTo carries only the parent user's userId and stays null for a top-level
                // comment.
                val postComment = PostComment(tempRefId, parentId, "TEXT", publishContentId = publicationParentId, message = comment, replyTo = parentComment?.userId)
                val onSuccess: (CommentData) -> Unit = {
                    commentAddedLiveData.postValue(it)
                }
                val onError: (ErrorBody) -> Unit = {
                    addCommentErrorLiveData.postValue(GeneralResponse(error = it, dataId = tempRefId))
                }
                ApiClient.getApiService().postComment(typeOfComment, postComment)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({ onSuccess(it) }, { e ->
                        Logger2.logError(e)
                        // Any failure is logged and turned into an ErrorBody based on the generic
                        // network error message.
                        onError(NetworkUtils.errorBodyFor(mContext.getString(R.string.errorMsgAPINetwork), e))
                    })
            } ?: kotlin.run {
                // No logged-in user: neither a pending comment nor a request is made, yet the
                // error still carries tempRefId.
                addCommentErrorLiveData.postValue(GeneralResponse(error = ErrorBody(errorMessage = mContext.getString(R.string.some_error_occurred)), dataId = tempRefId))
            }
        } else {
            // Offline: the error has no dataId because no temporary id was created.
            addCommentErrorLiveData.postValue(GeneralResponse(error = ErrorBody(errorMessage = mContext.getString(R.string.txt_internet_connection))))
        }
    }

}
