/*
 * Handles a result for CommentsBaseFragment according to the kind fixed at construction: kind 0
 * reports a delete response and drops the matching comment from the fragment's adapter, while any
 * other kind pushes new comment counts to the adapter and then to the fragment's count holder.
 */
package comments

import android.widget.Toast
import app.core.Logger2
import com.network.eight.model.CommentCountLiveData
import com.network.eight.model.GeneralResponse

/**
 * Callback for [CommentsBaseFragment].
 *
 * [kind] 0 handles a delete response and removes the comment from the list;
 * any other value applies updated comment counts.
 */
internal class CommentRemoveHandler(
    private val fragment: CommentsBaseFragment,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                val response = result as GeneralResponse
                val context = fragment.requireContext()
                val message = response.error?.errorMessage
                // The toast carries the response's error message, which is null when the response
                // has no error, so it is shown on success too.
                Logger2.showToast(Toast.LENGTH_SHORT, message, context)
                val dataId = response.dataId
                if (dataId != null) {
                    val adapter = fragment.commentsAdapter
                    try {
                        // Looks the comment up by id rather than position, so the right entry goes
                        // even if the list shifted; an index of -1 leaves the list unchanged.
                        val index = adapter.comments.indexOfFirst { comment -> comment.id == dataId }
                        if (index >= 0) {
                            adapter.comments.removeAt(index)
                            adapter.notifyItemRemoved(index)
                        }
                    } catch (e: Exception) {
                        Logger2.logException(e)
                    }
                }
            }
            else -> {
                // Non-zero kinds expect a CommentCountLiveData; a null result throws at the !!
                // below.
                val data = result as CommentCountLiveData?
                val adapter = fragment.commentsAdapter
                adapter.updateCommentCount(data!!)
                // The counts are published to the fragment's holder only after the adapter has
                // applied them.
                fragment.commentCountLiveData.value.value = data
            }
        }
    }
}
