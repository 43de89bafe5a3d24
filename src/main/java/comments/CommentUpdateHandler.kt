/*
 * Handles the result of editing a comment for CommentsBaseFragment according to the kind fixed at
 * construction: kind 0 swaps the edited comment into the adapter's list and republishes it through
 * the fragment's update holder, while any other kind turns a GeneralResponse into a toast.
 */
package comments

import android.widget.Toast
import app.core.Logger2
import com.network.eight.R
import com.network.eight.model.CommentData
import com.network.eight.model.GeneralResponse

/**
 * Callback for [CommentsBaseFragment].
 *
 * [kind] 0 replaces an updated comment in the list; any other value shows
 * the result of a [GeneralResponse] as a toast.
 */
internal class CommentUpdateHandler(
    private val fragment: CommentsBaseFragment,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                val data = result as CommentData?
                val adapter = fragment.commentsAdapter
                // A null result throws here, before the id lookup uses the data.
                data!!
                // If no listed comment has this id, the list is left alone but the update is still
                // published below.
                val index = adapter.comments.indexOfFirst { comment -> comment.id == data.id }
                if (index >= 0) {
                    adapter.comments[index] = data
                    adapter.notifyItemChanged(index)
                }
                fragment.commentUpdateLiveData.value.value = data
            }
            else -> {
                val response = result as GeneralResponse
                val context = fragment.requireContext()
                // Success shows the fixed comment_updated text; failure shows the error message,
                // which may be null.
                val message = if (response.isSuccess) {
                    fragment.getString(R.string.comment_updated)
                } else {
                    response.error?.errorMessage
                }
                Logger2.showToast(Toast.LENGTH_SHORT, message, context)
            }
        }
    }
}
