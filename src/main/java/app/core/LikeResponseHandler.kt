package app.core

import android.content.Context
import app.analytics.kinesisStreamName
import com.network.eight.model.CommentData
import com.network.eight.model.LikeModel
import com.network.eight.model.LikesResponseBody

/**
 * Handler class for processing like responses.
 *
 * @property isLike Indicates whether the action is a like or unlike.
 * @property parentType The type name of the parent comment ("PARENT" for a top-level comment).
 * @property commentData The data model representing a comment.
 * @property mContext The context associated with the view.
 * @property parentId The ID of the parent comment.
 * @property position The position of the item in a list (if applicable).
 * @property onLiked Callback handler for liked actions.
 */
class LikeResponseHandler(
    private val isLike: Boolean,
    private val parentType: String,
    private val commentData: CommentData,
    private val mContext: Context,
    private val parentId: String,
    private val position: Int,
    private val onLiked: (LikeModel) -> Unit,
) : (Any?) -> Unit {

    /**
     * data must be a LikesResponseBody. Any other type throws ClassCastException.
     */
    override fun invoke(data: Any?) {
        val responseBody = data as LikesResponseBody

        // Reads the like event's fields; no event is dispatched from here
        if (!isLike) {
            // "PARENT" marks a top-level comment. Any other parentType is treated as a reply.
            val eventName = if (parentType == "PARENT") "comment_liked" else "reply_liked"
            commentData.user.userId
            if (eventName != "comment_liked") {
                commentData.parentId
            }
            commentData.id
            kinesisStreamName
        }

        // The first value is the inverse of isLike. For example, isLike false, 12 likes and
        // position 3 give LikeModel(true, 12, 3).
        val likeModel = LikeModel(!isLike, responseBody.likes, position)
        // success is set after construction, so onLiked always gets a model marked successful.
        likeModel.isSuccess = true

        onLiked.invoke(likeModel)
    }
}
