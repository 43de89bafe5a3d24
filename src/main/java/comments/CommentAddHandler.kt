package comments

import android.widget.Toast
import app.core.Logger2
import app.core.gone
import app.core.FragmentUtils.hideKeyboard
import com.network.eight.model.CommentData

/**
 * Callback for [CommentsBaseFragment].
 *
 * [kind] 0 clears the input and puts a newly posted comment at the top of the list;
 * any other value shows the given message as a toast.
 */
internal class CommentAddHandler(
    private val fragment: CommentsBaseFragment,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                // A null comment throws at the `!!` below, after the input has already been
                // cleared.
                val data = result as CommentData?
                val binding = fragment.binding
                binding.tvCommentsMessage.gone()
                val messageInput = binding.etCommentsMessage
                messageInput.setText("")
                fragment.requireActivity().hideKeyboard()
                val adapter = fragment.commentsAdapter
                // Inserting at 0 shifts the previous first item to position 1.
                adapter.comments.add(0, data!!)
                adapter.notifyItemInserted(0)
                // The shifted item is refreshed too; the check holds when the new comment is the
                // only one.
                if (adapter.comments.size >= 2) {
                    adapter.notifyItemChanged(1)
                }
            }
            else -> Logger2.showToast(Toast.LENGTH_SHORT, result as String?, fragment.requireContext())
        }
    }
}
