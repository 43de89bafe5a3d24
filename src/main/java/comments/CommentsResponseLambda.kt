/*
 * Callbacks for RepliesFragment, chosen by kind. Kind 0 goes back, kind 1 appends a page of
 * replies, and any other kind dismisses the reply dialog and shows a message.
 */
package comments

import android.content.Context
import app.core.Logger2
import app.core.gone
import com.network.eight.model.CommentData
import com.network.eight.model.CommentsResponse

class CommentsResponseLambda(val fragment: RepliesFragment, val kind: Int) : Function1<Any?, Unit> {

    fun appendReplies(data: CommentsResponse) {
        fragment.binding.lavCommentsProgress.gone()
        fragment.binding.tvCommentsMessage.gone()
        // The load-more view is hidden whenever a page arrives.
        fragment.binding.tvCommentsLoadMore.gone()
        val repliesList = arrayListOf<CommentData>()
        repliesList.addAll(fragment.getCommentsAdapter().comments)
        repliesList.addAll(data.items)
        // Because distinctBy keeps the first entry per id, replies already in the list win over
        // copies in the new page.
        fragment.getCommentsAdapter().updateComments(repliesList.distinctBy { it.id })
    }

    fun dismissAndShowMessage(data: String?) {
        fragment.dismissReplyDialog()
        Logger2.showMessage(
            fragment.requireContext(),
            data
        )
    }
    /**
     * Kind 0 reaches this method when CommentsErrorLambda uses this class as the callback for its
     * message.
     */
    fun goBack(context: Context) = fragment.requireActivity().onBackPressedDispatcher.onBackPressed()

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> goBack(p1 as Context)
            1 -> appendReplies(p1 as CommentsResponse)
            else -> dismissAndShowMessage(p1 as String?)
        }
    }
}
