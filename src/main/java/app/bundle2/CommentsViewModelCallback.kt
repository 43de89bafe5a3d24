/*
 * Applies a comments API result to a CommentsViewModel: caseId 0 posts a comment count, and any
 * other caseId handles a page of comments. Paging state is updated before that page is posted.
 */
package app.bundle2

import com.network.eight.model.CommentCountLiveData
import com.network.eight.model.CommentsResponse

class CommentsViewModelCallback(
    val viewModel: CommentsViewModel,
    val caseId: Int,
) : Function1<Any?, Unit> {

    override fun invoke(o: Any?) {
        when (caseId) {
            0 -> {
                (viewModel.commentCountLiveData.value).postValue(o as CommentCountLiveData)
            }
            else -> {
                o as CommentsResponse
                // A null key marks the last page. A key with scannedCount 12 is still stored, but
                // hasNextPage becomes false.
                if (o.lastEvaluatedKey == null) {
                    viewModel.hasNextPage = false
                } else {
                    viewModel.lastEvaluatedKey = o.lastEvaluatedKey
                    // Only a full page of 15 suggests more comments may follow
                    viewModel.hasNextPage = o.scannedCount >= 15
                }
                viewModel.commentsLiveData.value.postValue(o)
            }
        }
    }
}
