/*
 * Callbacks for RepliesFragment, chosen by kind. Kind 0 rebuilds the parent comment and its
 * replies. Kind 1 shows a reply with true. Kind 2 broadcasts a deletion count and then leaves the
 * screen. Any other kind records analytics for a new reply and broadcasts its parent comment id.
 */
package comments

import android.content.Intent
import app.analytics.trackPublishComment
import app.core.setOnClickAction
import app.core.show
import com.network.eight.model.CommentCountLiveData
import com.network.eight.model.CommentData
import kotlin.jvm.functions.Function1

class RepliesLambda(val fragment: RepliesFragment, val kind: Int) : Function1<Any?, Unit> {

    fun announceReplyAdded(data: CommentData) {
            trackPublishComment(
                fragment.requireContext(),
                fragment.repliesVm.contentData,
                data.message,
                data.type
            )

        val intent = Intent("repliesAdded")
        // The extra holds the id from getCommentId(), not the id of the new reply.
        intent.putExtra("id", fragment.repliesVm.getCommentId())

        fragment.requireContext().sendBroadcast(intent)
    }

    fun showReply(reply: CommentData) = fragment.showReply(reply, true)

    /**
     * The dialog is dismissed and the count is broadcast to this app's package before navigating
     * back, so the broadcast goes out first.
     */
    fun leaveAfterDeletion(data: CommentCountLiveData) {
        fragment.dismissReplyDialog()
        val intent = Intent("contentCommentDeletedFilter")
        intent.setPackage(fragment.requireContext().packageName)
        intent.putExtra("data", data)
        fragment.requireContext().sendBroadcast(intent)
        fragment.callback.onBackPressed(null)
    }

    fun restoreThread(restore: Boolean?) {
        fragment.dismissReplyDialog()
        fragment.parentCommentBinding.root.show()
        fragment.bindParentComment()
        // If the view model already holds replies, they are shown again and a load-more action is
        // offered. Otherwise replies are fetched with loadReplies(false).
        if (fragment.repliesVm.getCommentList().isNotEmpty()) {
            fragment.getCommentsAdapter().updateComments(fragment.repliesVm.getCommentList())
            fragment.binding.tvCommentsLoadMore.run {
                // The text view is handed to ScrollResetLambda so that it can hide this view after
                // a click.
                setOnClickAction(ScrollResetLambda(fragment, this))
                show()
            }

        } else fragment.loadReplies(false)
    }

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> restoreThread(p1 as Boolean?)
            1 -> showReply(p1 as CommentData)
            2 -> leaveAfterDeletion(p1 as CommentCountLiveData)
            else -> announceReplyAdded(p1 as CommentData)
        }
    }
}
