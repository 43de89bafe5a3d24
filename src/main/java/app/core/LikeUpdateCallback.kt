/*
 * Serves as the error callback for a comment like update. It hands back a LikeModel holding the
 * comment's isLiked and likes values, its list position and the received error.
 */
package app.core

import com.network.eight.model.CommentData
import com.network.eight.model.ErrorBody
import com.network.eight.model.LikeModel

internal class LikeUpdateCallback(private val comment: CommentData,
                                  private val position: Int,
                                  private val callback: (LikeModel) -> Unit) : (ErrorBody) -> Unit {
    override fun invoke(error: ErrorBody) {
        // report the error together with the comment's current like state
        callback(LikeModel(comment.isLiked, comment.likes, position).also { it.error = error })
    }
}
