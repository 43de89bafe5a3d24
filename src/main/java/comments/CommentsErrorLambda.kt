/*
 * Routes results for RepliesFragment by kind. Kind 0 dismisses the reply dialog and shows a
 * message whose callback is CommentsResponseLambda kind 0, which goes back. Kind 1 hides the
 * progress view and shows a load error only when the list is empty. Any other kind applies a
 * LikeModel to the view model's stored comment.
 */
package comments

import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import app.core.Logger2
import app.core.gone
import com.network.eight.model.CommentData
import com.network.eight.model.LikeModel
import kotlin.jvm.functions.Function1

class CommentsErrorLambda(val fragment: RepliesFragment, val kind: Int) : Function1<Any?, Unit> {

    fun applyLike(like: LikeModel) {
        /** ONLY UPDATING THE COMMENT DATA INSTANCE**/
        if (like.position < 0) {
            // When isSuccess is false or null, the toast is shown, but the likes and isLiked
            // values are still copied below.
            if (like.isSuccess != true)
                Logger2.showToast(
                    Toast.LENGTH_SHORT,
                    like.error?.errorMessage, fragment.requireContext()
                )
            val data = fragment.repliesVm.commentData
            data.likes = like.likes
            data.isLiked = like.isLiked
            Logger2.logDebug("UPDATED COMMENT LIKE DATA ${data.likes} ${data.isLiked}")
            // Writing the same instance back to replyCache lets its observers see the change.
            fragment.repliesVm.replyCache.value.value = data
        }
    }

    fun showLoadError(data: String?) {
        fragment.binding.lavCommentsProgress.gone()
        if (fragment.getCommentsAdapter().comments.isEmpty())
            // The message is shown only when no comments are listed, and a null message is shown
            // as empty.
            fragment.showMessage(data.orEmpty())
    }

    fun showErrorThenGoBack(message: String?) {
        fragment.dismissReplyDialog()
        Logger2.showMessage(
            fragment.requireContext(),
            message,
            CommentsResponseLambda(fragment, 0)
        )
    }
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> showErrorThenGoBack(p1 as String?)
            1 -> showLoadError(p1 as String?)
            else -> applyLike(p1 as LikeModel)
        }
    }
}
