package comments

import android.content.Intent
import app.analytics.trackPublishComment
import app.core.gone
import app.core.show
import com.network.eight.model.CommentData
import com.network.eight.model.CommentsResponse
import kotlin.jvm.functions.Function1

/**
 * Callbacks for PublishedContentInfoFragment, chosen by kind. Kind 0 merges a page of comments
 * into the adapter and fills in the content's extra info. Any other kind records analytics for a
 * newly posted comment and broadcasts that a comment was added.
 */
class CommentsMergeLambda(val fragment: PublishedContentInfoFragment, val kind: Int) : Function1<Any?, Unit> {

    fun announceCommentAdded(data: CommentData) {
        trackPublishComment(
            fragment.requireContext(),
            fragment.commentsVm.contentData,
            data.message,
            data.type
        )
        val intent = Intent("contentCommentAdded")
        // setPackage limits the broadcast to receivers in this app's package, and the content id
        // travels as the "id" extra.
        intent.setPackage(fragment.requireContext().packageName)
        intent.putExtra("id", fragment.commentsVm.contentId)
        fragment.requireContext().sendBroadcast(intent)
    }

    fun mergePage(data: CommentsResponse) {
        // Clearing loadingMore and the loading row allows the next page to be requested.
        fragment.loadingMore = false
        fragment.getCommentsAdapter().setLoadingItem(false)
        fragment.binding.lavCommentsProgress.gone()
        fragment.binding.tvCommentsMessage.gone()
        val contentData = fragment.commentsVm.contentData
        // When extras is null, the extra-info block keeps whatever state it already had.
        contentData.extras?.let { extras ->
            with(fragment.binding) {
                // The block is hidden only when both title and about are null or empty; if either
                // one has text, it is shown.
                if (extras.title.isNullOrEmpty() && extras.about.isNullOrEmpty())
                    clCommentsExtraInfo.gone()
                else {
                    tvExtraTitle.text = extras.title
                    tvExtraAbout.text = extras.about
                    clCommentsExtraInfo.show()
                }
            }
        }
        val commentsList = arrayListOf<CommentData>()
        commentsList.addAll(fragment.getCommentsAdapter().comments)
        commentsList.addAll(data.items)
        // Existing comments come first and new items after them. distinctBy keeps the first entry
        // for each id, so a repeated item keeps its old version and position. For example,
        // existing [a, b] plus page [b, c] gives [a, b, c].
        fragment.getCommentsAdapter().updateComments(commentsList.distinctBy { it.id })
    }

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> mergePage(p1 as CommentsResponse)
            else -> announceCommentAdded(p1 as CommentData)
        }
    }
}
