/*
 * Callbacks for RepliesFragment, chosen by kind. Kind 0 broadcasts a deletion count. Kind 1 copies
 * a comment's likes and isLiked into the like UI. Any other kind shows the stored parent comment
 * again through showReply with false.
 */
package comments

import android.content.Intent
import com.network.eight.model.CommentCountLiveData
import com.network.eight.model.CommentData
import kotlin.jvm.functions.Function1

class ReplyEventLambda(val fragment: RepliesFragment, val kind: Int) : Function1<Any?, Unit> {

    fun showParentComment(cleared: Boolean?) =
            fragment.showReply(fragment.repliesVm.commentData, false)

    fun updateLike(comment: CommentData) =
            fragment.updateLikeUi(comment.likes, comment.isLiked)

    fun broadcastDeletion(count: CommentCountLiveData) {
        // The count travels as the "data" extra of a "replyDeleted" broadcast.
        val intent = Intent("replyDeleted")
        intent.putExtra("data", count)
        fragment.requireContext().sendBroadcast(intent)
    }

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> broadcastDeletion(p1 as CommentCountLiveData)
            1 -> updateLike(p1 as CommentData)
            else -> showParentComment(p1 as Boolean?)
        }
    }
}
