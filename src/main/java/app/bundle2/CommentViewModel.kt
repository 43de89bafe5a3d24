package app.bundle2

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.service.NetworkUtils
import app.background.BackgroundScheduler
import app.callbacks4.ApiService
import app.callbacks4.ConsumerAdapter
import app.callbacks4.ConsumerWrapper
import app.callbacks4.ErrorHandler2
import app.callbacks4.ErrorHandler3
import app.callbacks4.ForwardingConsumer
import app.callbacks4.ResponseCallback2
import app.callbacks4.ResponseDispatcher
import app.callbacks4.TransformingConsumer
import app.core.CommentParentType
import app.core.ConfigStore
import app.core.ContentListState
import app.core.LikeErrorCallback
import app.core.LikeUpdateCallback
import app.mainthread.MainScheduler
import network.ApiClient
import app.observers.SuccessErrorObserver
import app.sharing.DeepLinkResponseCallback
import app.sharing.ResultCallback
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

    /**
     * Each LiveData is created on first access, so a screen that never observes a stream never
     * allocates it.
     */
    val commentAddedLiveData by lazy { MutableLiveData<CommentData>() }
    val pendingCommentLiveData by lazy { MutableLiveData<CommentData>() }
    val addCommentErrorLiveData by lazy { MutableLiveData<GeneralResponse>() }
    val actionResultLiveData by lazy { MutableLiveData<GeneralResponse>() }
    val commentCountLiveData by lazy { MutableLiveData<CommentCountLiveData>() }

    val errorMessageLiveData by lazy { MutableLiveData<String>() }
    val actionErrorLiveData by lazy { MutableLiveData<String>() }

    val commentRepository by lazy { ContentListState() }
    val apiService: ApiService by lazy { ApiService() }

    public fun reportOrDeleteComment(
        mContext: Context,
        actionOnType: CommentParentType,
        requestBody: IdRequestBody
    ) {
        // Success, server error and the offline case all end here, so observers read one stream
        // and tell failures apart by the error body.
        val onResult: (GeneralResponse) -> Unit = {
            actionResultLiveData.h(it)
        }
        val actionType = actionOnType.type
        if (NetworkUtils.isNetworkConnected(mContext)) {
            val onSuccess = DeepLinkResponseCallback(9, onResult)
            val onError = ResponseCallback2(onResult, 12)
            // The request runs on the io scheduler and the callbacks run on the main thread, where
            // LiveData can be set directly.
            ApiClient.getApiService().commentAction(actionType, requestBody)
                .observeOn(MainScheduler.get())
                .subscribeOn(BackgroundScheduler.io)
                .subscribe(
                    SuccessErrorObserver(
                        ConsumerWrapper(ResponseDispatcher(onError, mContext, onSuccess), 3),
                        TransformingConsumer(4, ErrorHandler2(onError, mContext, 5))
                    )
                )
        } else {
            onResult.invoke(GeneralResponse(body = ErrorBody(errorMessage = mContext.getString(R.string.txt_internet_connection))))
        }
    }

    public fun getCommentOptions(data: CommentData): ArrayList<OptionsModel> {
        val options = ArrayList<OptionsModel>()
        // Every comment gets exactly one option: the current user's own comments can only be
        // deleted, anyone else's only reported.
        if (data.user.userId == ConfigStore.getUserId()) {
            options.add(OptionsModel("Delete", R.drawable.ic_delete_comment))
        } else {
            options.add(OptionsModel("Report", R.drawable.ic_report_comment))
        }
        return options
    }

    public fun toggleLike(mContext: Context, data: CommentData, contentId: String, type: String, adapterPosition: Int) {
        val onResult = LikeResultCallback(data, mContext, this, 0)
        if (NetworkUtils.isNetworkConnected(mContext)) {
            // Read before the request so the success callback gets the same state the verb was
            // chosen from.
            val liked = data.isLiked
            val requestBody = IdRequestBody(data.id, type)
            val onSuccess = LikeUpdateCallback(liked, type, data, mContext, contentId, adapterPosition, onResult)
            val onError = LikeErrorCallback(data, adapterPosition, onResult)
            // The verb follows the state before the tap: a liked comment sends "unlike", an
            // unliked one sends "like".
            ApiClient.getApiService().likeOrUnlike(if (data.isLiked) "unlike" else "like", requestBody)
                .observeOn(MainScheduler.get())
                .subscribeOn(BackgroundScheduler.io)
                .subscribe(
                    SuccessErrorObserver(
                        ConsumerAdapter(ResultCallback(onSuccess, 2), 2),
                        ConsumerWrapper(ErrorHandler2(onError, mContext, 4), 1)
                    )
                )
        } else {
            // Offline: hand back the unchanged like state together with the connection error
            val response: GeneralResponse = LikeModel(data.isLiked, data.likes, adapterPosition)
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
        // Count updates and error messages go to separate LiveData, so success and failure are
        // observed independently.
        commentRepository.performAction(
            mContext,
            parentId,
            commentId,
            actionOnType.type,
            {
                commentCountLiveData.h(it)
            },
            {
                actionErrorLiveData.h(it)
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
                val commentData = CommentData(
                    tempRefId,
                    parentId, comment, user = it, taggedFrom = parentComment, type = "TEXT", isEdited = false,
                    createdAt = System.currentTimeMillis()
                )

                // The comment is shown locally before the request is sent, so a failure must come
                // back through addCommentErrorLiveData with the same tempRefId for observers to
                // find and drop this entry.
                pendingCommentLiveData.h(commentData)

                // The request reuses tempRefId, so the CommentData returned on success can be
                // matched to the pending entry already shown.
                val postComment = PostComment(tempRefId, parentId, "TEXT", content_context_id = publicationParentId, message = comment, tagged_from_user = parentComment?.userId)
                val onSuccess: (CommentData) -> Unit = {
                    commentAddedLiveData.h(it)
                }
                val onError: (ErrorBody) -> Unit = {
                    addCommentErrorLiveData.h(GeneralResponse(body = it, refId = tempRefId))
                }
                ApiClient.getApiService().postComment(typeOfComment, postComment)
                    .observeOn(MainScheduler.get())
                    .subscribeOn(BackgroundScheduler.io)
                    .subscribe(
                        SuccessErrorObserver(
                            ForwardingConsumer(ResponseCallback2(onSuccess, 2), 4),
                            ConsumerAdapter(ErrorHandler3(onError, mContext, 3), 3)
                        )
                    )
            } ?: kotlin.run {
                // No pending comment was shown on this path, yet refId is still set, so observers
                // must tolerate a refId that matches no entry.
                addCommentErrorLiveData.h(GeneralResponse(body = ErrorBody(errorMessage = mContext.getString(R.string.some_error_occurred)), refId = tempRefId))
            }
        } else {
            // Offline means no pending comment and no tempRefId exist yet, so this error carries
            // no refId.
            addCommentErrorLiveData.h(GeneralResponse(body = ErrorBody(errorMessage = mContext.getString(R.string.txt_internet_connection))))
        }
    }

}
