/*
 * Handles an option click on a comment in the replies screen by branching on the click's ordinal.
 * Ordinal 2 hides the reply box and, only when a network is connected, asks for a fresh comment
 * count. Ordinal 0 has the comment view model report or delete this lambda's comment as a parent.
 * Any other ordinal does nothing.
 */
package comments

import app.core.CommentParentType
import app.core.OptionClick
import app.core.UserEntityHost
import app.api.service.NetworkUtils
import com.network.eight.model.CommentData
import com.network.eight.model.IdRequestBody

class CommentActionLambda(val fragment: RepliesFragment, val comment: CommentData) :
        Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        // The cast throws if p1 is null or is not an OptionClick, so this lambda must only be
        // wired to option clicks.
        when ((p1 as OptionClick).ordinal) {
            2 -> {
                fragment.hideReplyBox()
                val repliesViewModel = fragment.repliesVm
                val requireAppContext = fragment.requireContext()
                // With no connection, no request is made and nothing is written to the count or
                // the error state.
                if (NetworkUtils.isNetworkConnected(requireAppContext)) {
                    // A new UserEntityHost is made per request. It targets repliesVm.commentData.id
                    // rather than this lambda's comment, and its results go to repliesVm's
                    // callback and errorMessage.
                    UserEntityHost().fetchCommentCount(
                            requireAppContext,
                            repliesViewModel.getContentId(),
                            repliesViewModel.commentData.id,
                            "comment",
                            { repliesViewModel.commentCountLiveData.value.value = it },
                            { repliesViewModel.errorState.value.value = it }
                    )
                }
            }
            // The id here comes from this lambda's comment, while the parent id comes from the
            // replies view model's content id.
            0 -> fragment.getCommentVm().reportOrDeleteComment(
                    fragment.requireContext(),
                    CommentParentType.PARENT,
                    IdRequestBody(comment.id, parentId = fragment.repliesVm.getContentId())
            )
        }
    }
}
