package comments

import androidx.core.os.BundleCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.bundle2.CommentsViewModel
import app.bundle2.CommentsViewModelCallback
import app.callbacks.TaskRunnable
import app.callbacks4.CommentNotificationApi
import app.core.CommentParentType
import app.core.gone
import app.core.setOnClickAction
import app.core.show
import app.dialogs.BusyDialog
import app.launch.viewModel
import app.recyclerview.diff.BackPressHandler
import com.network.eight.R
import com.network.eight.database.entity.ContentCommentNotificationDetailRequest
import com.network.eight.database.entity.ContentCommentNotificationDetailResponse
import com.network.eight.model.CommentData
import com.network.eight.model.ErrorBody
import com.network.eight.model.IdRequestBody
import com.network.eight.model.LikeModel
import com.network.eight.model.PublishedContentListItem

/**
 * The replies of one comment, over the comments list in its replies container. Arguments: "data"
 * the comment, "parentData" the show, "arg1" whether to open the keyboard for a reply; or
 * "notification", a comment notification whose thread is fetched first.
 */
class RepliesFragment : CommentsBaseFragment() {

    lateinit var repliesVm: CommentsViewModel

    /** The comments list this thread was opened from; it closes the thread. */
    lateinit var callback: BackPressHandler

    val parentCommentBinding get() = binding.itemCommentsParent

    /** Shown while a notification's thread is fetched. */
    private var replyDialog: BusyDialog? = null

    override fun setupViews() {
        repliesVm = viewModel(CommentsViewModel())
        callback = parentFragment as BackPressHandler
        arguments?.let { args ->
            BundleCompat.getParcelable(args, "data", CommentData::class.java)?.let { repliesVm.commentData = it }
            BundleCompat.getParcelable(args, "parentData", PublishedContentListItem::class.java)?.let { repliesVm.contentData = it }
        }
    }

    override fun observeViewModel() {
        setupAdapter()
        binding.rvCommentsComment.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = commentsAdapter
            isNestedScrollingEnabled = false
        }
        binding.tvTitle.text = getString(R.string.replies)
        binding.tvTitle.show()
        binding.ivCommentsCloseIcon.setOnClickAction { callback.onBackPressed(null) }

        repliesVm.commentsLiveData.value.observe(viewLifecycleOwner) { CommentsResponseLambda(this, 1).invoke(it) }
        repliesVm.errorState.value.observe(viewLifecycleOwner) { CommentsErrorLambda(this, 1).invoke(it) }
        repliesVm.replyCache.value.observe(viewLifecycleOwner) { ReplyEventLambda(this, 1).invoke(it) }
        // The thread's comment was deleted (its options), or deleting it failed
        repliesVm.commentCountLiveData.value.observe(viewLifecycleOwner) { RepliesLambda(this, 2).invoke(it) }
        repliesVm.repliesLiveData.value.observe(viewLifecycleOwner) { CommentsResponseLambda(this, 2).invoke(it) }
        replyRequestEvent.observe(viewLifecycleOwner) { RepliesLambda(this, 1).invoke(it) }
        replyClearedEvent.observe(viewLifecycleOwner) { ReplyEventLambda(this, 2).invoke(it) }
        getCommentVm().apply {
            commentAddedLiveData.observe(viewLifecycleOwner) { RepliesLambda(this@RepliesFragment, 3).invoke(it) }
            actionResultLiveData.observe(viewLifecycleOwner) { if (it is LikeModel) CommentsErrorLambda(this@RepliesFragment, 2).invoke(it) }
            // A reply was deleted: the list hears the new count and the thread is listed again
            commentCountLiveData.observe(viewLifecycleOwner) {
                ReplyEventLambda(this@RepliesFragment, 0).invoke(it)
                loadReplies(false)
            }
        }

        val notification = arguments?.let {
            BundleCompat.getParcelable(it, "notification", ContentCommentNotificationDetailRequest::class.java)
        }
        if (notification == null) {
            RepliesLambda(this, 0).invoke(true)
            if (arguments?.getBoolean("arg1") == true) binding.etCommentsMessage.post(TaskRunnable(1, binding.etCommentsMessage, this))
            return
        }
        replyDialog = BusyDialog(requireActivity(), null).apply { show() }
        CommentNotificationApi.sendCommentNotification(requireContext(), notification, {
            val detail = it as ContentCommentNotificationDetailResponse
            // The thread is the highest comment named; the ones under it are shown first.
            val levels = listOfNotNull(detail.masterCommentData, detail.parentCommentData, detail.childCommentData)
            repliesVm.contentData = detail.contentData
            if (levels.isEmpty()) CommentsErrorLambda(this, 0).invoke(getString(R.string.something_went_wrong))
            else {
                repliesVm.commentData = levels[0]
                repliesVm.topComment = levels.getOrNull(1)
                repliesVm.bottomComment = levels.getOrNull(2)
                RepliesLambda(this, 0).invoke(true)
            }
        }, { CommentsErrorLambda(this, 0).invoke((it as ErrorBody).errorMessage) })
    }

    /** Lists the replies from the first page, or the next page when [isLoadingMore]. */
    fun loadReplies(isLoadingMore: Boolean) {
        binding.tvCommentsMessage.gone()
        if (!isLoadingMore) {
            commentsAdapter.updateComments(ArrayList())
            repliesVm.hasNextPage = true
            repliesVm.lastEvaluatedKey = null
            binding.lavCommentsProgress.show()
            binding.svCommentMain.setOnScrollChangeListener(backPressCallback)
        }
        repliesVm.isFetching = true
        repliesVm.commentLoader.value.loadReplies(requireContext(), repliesVm.getCommentId(), repliesVm.lastEvaluatedKey, {
            repliesVm.isFetching = false
            commentsAdapter.setLoadingItem(false)
            CommentsViewModelCallback(repliesVm, 1).invoke(it)
        }, {
            repliesVm.isFetching = false
            commentsAdapter.setLoadingItem(false)
            repliesVm.errorState.value.value = it
        })
    }

    /** The list was scrolled to its end: the next page is loaded, one request at a time. */
    override fun handleBackPress() {
        if (!repliesVm.isFetching && repliesVm.hasNextPage) {
            commentsAdapter.setLoadingItem(true)
            loadReplies(true)
        }
    }

    /** Shows the thread's comment over its replies; its options act on the whole thread. */
    fun bindParentComment() {
        val comment = repliesVm.commentData
        commentsAdapter.bindComment(parentCommentBinding, comment, -1)
        parentCommentBinding.ibItemCommentOptions.setOnClickAction {
            CommentsBottomSheet(getCommentVm().getCommentOptions(comment), CommentActionLambda(this, comment))
                .show(childFragmentManager, "optionsTag")
        }
    }

    fun updateLikeUi(likes: Int, isLiked: Boolean) =
        parentCommentBinding.lvItemCommentLike.updateLikeState(if (isLiked) R.drawable.ic_liked else R.drawable.ic_like, likes)

    fun hideReplyBox() {
        binding.clCommentsMessageBox.gone()
        binding.tvCommentsReply.gone()
        binding.viewCommentsReplyDivider.gone()
    }

    fun dismissReplyDialog() {
        replyDialog?.dismiss()
        replyDialog = null
    }

    /** The thread's comment (position -1) is a comment like; the others are replies. */
    override fun onLikeClicked(comment: CommentData, position: Int) {
        val type = if (position < 0) CommentParentType.PARENT else CommentParentType.CHILD
        getCommentVm().toggleLike(requireContext(), comment, repliesVm.getContentId(), type.type, position)
    }

    /** Posted as a reply to the thread's comment, naming the user answered when there is one. */
    override fun onPostComment(text: String) {
        getCommentVm().addComment(requireContext(), text, repliesVm.getCommentId(), "reply", replyToUser, repliesVm.getContentId())
    }

    override fun onDeleteComment(commentId: String) {
        getCommentVm().performCommentAction(requireContext(), repliesVm.getCommentId(), commentId, CommentParentType.CHILD)
    }

    override fun onEditComment(commentId: String) {
        getCommentVm().reportOrDeleteComment(
            requireContext(),
            CommentParentType.CHILD,
            IdRequestBody(commentId, parentId = repliesVm.getCommentId())
        )
    }
}
