package app.adapters2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.api.service.NetworkUtils
import app.core.Logger2
import app.core.gone
import app.core.setOnClickAction
import app.core.show
import app.databinding.ItemCommentBinding
import app.databinding.ProgressRowBinding
import app.profile.ProfileFragment
import com.network.eight.R
import com.network.eight.model.CommentCountLiveData
import com.network.eight.model.CommentData
import com.network.eight.model.GeneralResponse
import com.network.eight.model.LikeModel
import org.json.JSONObject

/**
 * Lists comments (or the replies of one comment), with a loading row at the end while the next
 * page is fetched. Tapping a comment or its replies count calls [onDeleteClick], which the
 * comments screen answers by opening the replies.
 */
class CommentsAdapter(
    val context: Context,
    private val onLikeClick: (CommentData, Int) -> Unit,
    private val onReplyClick: (CommentData) -> Unit,
    private val onDeleteClick: (CommentData) -> Unit,
    private val onOptionsClick: (CommentData) -> Unit,
    private val onProfileClick: (Fragment) -> Unit,
    private val onNoInternetClick: () -> Unit,
    val getEventSource: () -> JSONObject,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val comments = ArrayList<CommentData>()
    private var isLoadingShown = false

    class CommentViewHolder(val binding: ItemCommentBinding) : RecyclerView.ViewHolder(binding.root)
    class LoadingViewHolder(binding: ProgressRowBinding) : RecyclerView.ViewHolder(binding.rootView)

    override fun getItemCount() = comments.size + if (isLoadingShown) 1 else 0

    override fun getItemViewType(position: Int) = if (position < comments.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) CommentViewHolder(ItemCommentBinding.inflate(inflater, parent))
        else LoadingViewHolder(ProgressRowBinding.inflate(inflater, parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CommentViewHolder) bindComment(holder.binding, comments[position], position)
    }

    /**
     * Fills one comment's views. [position] is the row, or -1 for a comment shown outside the list
     * (the one over its replies); it is handed back with a like.
     */
    fun bindComment(binding: ItemCommentBinding, comment: CommentData, position: Int) {
        binding.apply {
            avItemCommentAvatar.showAvatar(context, comment.user.avatar, comment.user.firstName)
            tvItemCommentName.text = comment.user.getFullName(context)
            // A reply to a reply names the user it answers first.
            tvItemCommentMessage.text = comment.replyTo?.let { "@${it.firstName} ${comment.message.orEmpty()}" } ?: comment.message
            lvItemCommentLike.updateLikeState(if (comment.isLiked) R.drawable.ic_liked else R.drawable.ic_like, comment.likes)
            val replies = comment.repliesInString(context)
            tvItemCommentReplies.text = replies
            if (replies != null && position >= 0) tvItemCommentReplies.show() else tvItemCommentReplies.gone()

            lvItemCommentLike.setOnClickAction {
                if (NetworkUtils.isNetworkConnected(context)) onLikeClick(comment, position) else onNoInternetClick()
            }
            tvItemCommentReply.setOnClickAction { onReplyClick(comment) }
            ibItemCommentOptions.setOnClickAction { onOptionsClick(comment) }
            val onProfile = {
                onProfileClick(ProfileFragment().apply {
                    arguments = Bundle().apply { putString("userId", comment.user.userId) }
                })
            }
            avItemCommentAvatar.setOnClickAction(onProfile)
            tvItemCommentName.setOnClickAction(onProfile)
            if (position >= 0) {
                tvItemCommentReplies.setOnClickAction { onDeleteClick(comment) }
                root.setOnClickAction { onDeleteClick(comment) }
            }
        }
    }

    /** Adds a comment at the end: a pending one, or the server's copy replacing its pending one. */
    fun appendComment(comment: CommentData) {
        val index = comments.indexOfFirst { it.id == comment.id }
        if (index >= 0) {
            comments[index] = comment
            notifyItemChanged(index)
        } else {
            comments.add(comment)
            notifyItemInserted(comments.size - 1)
        }
    }

    /** A comment could not be posted: its pending copy (the response's dataId) goes and the error is shown. */
    fun removeUnsuccessfulComment(response: GeneralResponse) {
        Logger2.showToast(Toast.LENGTH_SHORT, response.error?.errorMessage, context)
        val index = comments.indexOfFirst { it.id == response.dataId }
        if (index >= 0) {
            comments.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /** Applies an action's result: a like's counts go to its row; an error is shown. */
    fun updateItem(response: GeneralResponse) {
        if (!response.isSuccess) Logger2.showToast(Toast.LENGTH_SHORT, response.error?.errorMessage, context)
        if (response is LikeModel && response.position in comments.indices) {
            comments[response.position].likes = response.likes
            comments[response.position].isLiked = response.isLiked
            notifyItemChanged(response.position)
        }
    }

    /** A delete failed: the rows are drawn again with the counts they hold and the error is shown. */
    fun updateItemCount(message: String) {
        Logger2.showToast(Toast.LENGTH_SHORT, message, context)
        notifyItemRangeChanged(0, comments.size)
    }

    /** The replies count of the comment the counts belong to. */
    fun updateCommentCount(data: CommentCountLiveData) {
        val index = comments.indexOfFirst { it.id == data.commentId }
        if (index >= 0) {
            comments[index].replies = data.count
            notifyItemChanged(index)
        }
    }

    fun removeComment(data: CommentCountLiveData) {
        val index = comments.indexOfFirst { it.id == data.commentId }
        if (index >= 0) {
            comments.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun updateComments(list: List<CommentData>) {
        comments.clear()
        comments.addAll(list)
        notifyDataSetChanged()
    }

    /** Shows or hides the loading row at the end. */
    fun setLoadingItem(show: Boolean) {
        if (show == isLoadingShown) return
        isLoadingShown = show
        if (show) notifyItemInserted(comments.size) else notifyItemRemoved(comments.size)
    }
}
