/*
 * Shows a published content item's top-level comments, loads them a page at a time, and can lay a
 * replies panel over the list. observeViewModel reads the "data" argument into commentsVm and sets
 * liveData, whose observer hands the result to CommentsDisplayLambda. loadComments fetches a page;
 * on success it merges the rows through CommentsMergeLambda and vm.onCommentsFetched, which in
 * turn feed the listState and errorState observers that drive the adapter footer, spinner and
 * empty message. Broadcast receivers registered in observeViewModel patch like and reply counts in
 * the adapter rows in place, and onStop unregisters them. Paging state is split between
 * loadingMore and commentsVm.hasNextPage/lastEvaluatedKey, and a first-page load resets all of it.
 */
package comments

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.api.service.ExposedApi
import app.api.service.NetworkUtils
import network.ApiClient
import app.broadcasts.BroadcastReceiverWrapper
import app.broadcasts.CommentReceiver
import app.api.service.RetrofitProvider
import com.network.eight.R
import com.network.eight.model.CommentData
import com.network.eight.model.CommentsResponse
import com.network.eight.model.IdRequestBody
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.isUserRegistered
import app.callbacks.ContentInfoFragment
import com.network.eight.ui.home.publishedContent.SingleDetailFragment
import app.core.CommentParentType
import app.core.FragmentUtils.registerReceiver
import app.core.FragmentUtils.removeFragment
import app.core.encodeLastKey
import app.core.gone
import app.core.AppSession
import app.core.Logger2.logDebug
import app.core.Logger2.logError
import app.core.Logger2.logWithTag
import app.core.setMarginsOptional
import app.core.setOnClickAction
import app.core.show
import app.launch.viewModel
import app.recyclerview.diff.BackPressHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import viewModels.ContentCommentsViewModel

class PublishedContentInfoFragment : CommentsBaseFragment() , BackPressHandler {

    override fun setupViews() {
        // commentsVm is lateinit, so this must run before any other member reads it; reading it
        // earlier throws UninitializedPropertyAccessException.
        commentsVm = viewModel(ContentCommentsViewModel())
    }

    override fun onDeleteComment(commentId: String) {
        // The delete goes through the shared comment view model from getCommentVm, scoped by this
        // content's id and the PARENT type, not through commentsVm.
        getCommentVm().performCommentAction(requireAppContext(), commentsVm.contentId, commentId, CommentParentType.PARENT)
    }

    override fun onEditComment(commentId: String) {
        getCommentVm().reportOrDeleteComment(
            requireAppContext(),
            CommentParentType.PARENT,
            IdRequestBody(commentId, parentId = commentsVm.contentId)
        )
    }

    /**
     * This returns true only when the replies panel was open and has now been hidden and its
     * fragment removed, so a back press is consumed only while replies are shown.
     */
    fun closeRepliesFragment(): Boolean {
        if (binding.fcvCommentsRepliesContainer.isVisible) {
            binding.fcvCommentsRepliesContainer.gone()
            removeFragment(
                R.id.fcv_comments_replies_container
            )
            return true
        }
        return false
    }

    override fun observeViewModel() {
        // These registrations are undone in onStop, so broadcasts reach this fragment only after
        // observeViewModel has run again for a new view.
        commentsFilterReceiver.registerReceiver(
            requireAppContext(), arrayOf(
            "contentCommentDeletedFilter",
            "contentCommentDeletedFilter",
            "replyDeleted",
            "repliesAdded",
            "commentsLikesChanged")
        )

        userLoginReceiver.registerReceiver(requireAppContext(), arrayOf("userLoggedIn"))

        AppSession.premiumFlag.observe(viewLifecycleOwner, { premiumFlag ->
            val bottomGap =
                if (requireParentActivity().isStreamingNow()) resources.getDimensionPixelSize(R.dimen.mini_player_bottom_padding) else 0
            // The bottom margin is recomputed on every premium change, from the activity's
            // isStreamingNow.
            binding.clCommentsParent.setMarginsOptional(bottom = bottomGap)
        })

        // The value is true only when a PublishedContentListItem was read from the arguments
        // below; both outcomes are passed on to CommentsDisplayLambda.
        commentsVm.liveData.observe(viewLifecycleOwner) { isContentAvailable ->
            CommentsDisplayLambda(this, 0).invoke(isContentAvailable)
        }

        commentsVm.listState.observe(viewLifecycleOwner, { status ->
            if (status.isMoreLoaded) loadingMore = false
            commentsAdapter.setLoadingItem(!status.isMoreLoaded)
            binding.lavCommentsProgress.gone()
            binding.tvCommentsMessage.isVisible = commentsAdapter.comments.isEmpty()
            if (status.isMoreLoaded || status.isRefresh) {
                binding.rvCommentsComment.smoothScrollBy(0, 20)
            }
        })

        commentsVm.errorState.observe(viewLifecycleOwner, {
            // Any error, including the "no more comments" notice from loadComments, clears
            // loadingMore so a later request can retry. The message is shown only on an empty
            // list, so a failed next page leaves the loaded comments in view.
            loadingMore = false
            commentsAdapter.setLoadingItem(false)
            binding.lavCommentsProgress.gone()
            if (commentsAdapter.comments.isEmpty()) {
                showMessage(it)
            }
        })

        deleteRequestEvent.observe(viewLifecycleOwner,{
            // The `!!` throws if a null event is emitted.
            showReplies(it!!, false)
        })

        replyRequestEvent.observe(viewLifecycleOwner,{
            logWithTag("Reply requested with data: $it","COLLECTION")
            showReplies(it, true)
        })

        showOptionsEvent.observe(viewLifecycleOwner,{
            showReplies(it.first, it.second)
        })

        likeEvent.observe(viewLifecycleOwner,{
            // Setting the package keeps this broadcast inside the app, and the action matches the
            // one commentsFilterReceiver listens for.
            val intent = Intent("contentCommentDeletedFilter")
            intent.setPackage(requireAppContext().packageName)
            intent.putExtra("data", it)
            requireAppContext().sendBroadcast(intent)
        })

        val vm = commentsVm
        val args = arguments
        // Missing arguments and a "data" entry of another type both end with liveData set to
        // false.
        if (args != null) {
            // The typed getter is only available from API 33
            val item = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable("data", PublishedContentListItem::class.java)
            } else {
                args.getParcelable<Parcelable>("data") as? PublishedContentListItem
            }
            item?.let {
                vm.contentData = it
                vm.liveData.value = true
            } ?: run {
                vm.liveData.value = false
            }
        } else {
            vm.liveData.value = false
        }
        binding.ivCommentsCloseIcon.setOnClickAction {
            // With one of these two parent types, the parent removes this fragment; any other
            // parent type does nothing. The activity's stack is popped only when there is no
            // parent fragment.
            parentFragment?.let {
                when(it){
                    is ContentInfoFragment -> {
                        it.removeChildFragment()
                    }
                    is SingleDetailFragment -> {
                        it.removeChildFragment()
                    }
                }
            } ?: requireParentActivity().popFragmentStack(false)
        }
    }

    lateinit var commentsVm: ContentCommentsViewModel

    /**
     * This flag guards against overlapping next-page requests. handleBackPress sets it, and the
     * listState or errorState observers clear it.
     */
    var loadingMore = false

    /**
     * A login switches the login view and reloads from the first page. Because isUserRegistered is
     * read on each request, the reload goes through the authorized API.
     */
    val userLoginReceiver = BroadcastReceiverWrapper(onReceive = {
        logWithTag("LOGIN RECEIVED IN COMMENTS FRAGMENT ${isUserRegistered()}", "LOGIN")
        setupLoginView()
        loadComments(false)
    })

    /**
     * Only the first row whose id matches gets the new like count and liked flag. An id that isn't
     * in the list gives index -1 and is ignored.
     */
    val commentsFilterReceiver: CommentReceiver =
        CommentReceiver(
            listener = { commentData ->
                val adapter = commentsAdapter
                val index = adapter.comments.indexOfFirst { it.id == commentData.id }
                if (index >= 0 && adapter.comments.isNotEmpty()) {
                    try {
                        val comment = adapter.comments[index]
                        comment.likes = commentData.likes
                        comment.isLiked = commentData.isLiked
                        adapter.notifyItemChanged(index)
                    } catch (e: Exception) {
                        logError(e)
                    }
                }
            },
            onCommentAdded = { _, commentId ->
                val adapter = commentsAdapter
                try {
                    // A new reply raises the parent row's count by one, e.g. replies 3 becomes 4;
                    // unknown ids are ignored.
                    val comment = adapter.comments.firstOrNull { it.id == commentId }
                    if (comment != null) {
                        val index = adapter.comments.indexOf(comment)
                        adapter.comments[index].replies = comment.replies + 1
                        adapter.notifyItemChanged(index)
                    }
                } catch (e: Exception) {
                    logError(e)
                }
            },
            onCommentDeleted = { action, data ->
                if (action == "contentCommentDeletedFilter") {
                    commentsAdapter.removeComment(data)
                } else if (action == "replyDeleted") {
                    val adapter = commentsAdapter
                    try {
                        val comment = adapter.comments.firstOrNull { it.id == data.commentId }
                        if (comment != null) {
                            val index = adapter.comments.indexOf(comment)
                            adapter.comments[index].replies = data.count
                            adapter.notifyItemChanged(index)
                        }
                    } catch (e: Exception) {
                        logError(e)
                    }
                }
            }
        )

    /**
     * With false, the list starts over: rows are cleared, the cursor is reset and the spinner is
     * shown, so a first page is always requested. With true, the load continues from
     * lastEvaluatedKey, and once hasNextPage is false it only posts no_more_comments to
     * errorState.
     */
    fun loadComments(isLoadingMore: Boolean) {
        binding.tvCommentsMessage.gone()
        if (!isLoadingMore) {
            commentsAdapter.updateComments(ArrayList())
            commentsVm.hasNextPage = true
            commentsVm.lastEvaluatedKey = null
            binding.lavCommentsProgress.show()
        }
        val vm = commentsVm
        val context = requireAppContext()
        if (vm.hasNextPage) {
            val contentId = vm.contentId
            val commentsFilter = vm.commentsFilter
            val lastKey = vm.lastEvaluatedKey
            val onSuccess: (CommentsResponse) -> Unit = { CommentsMergeLambda(this, 0).invoke(it); vm.onCommentsFetched(it) }
            val onError: (String) -> Unit = { vm.errorState.value = it }
            if (NetworkUtils.isNetworkConnected(context)) {
                // Registered users go through the authorized API, guests through the public one
                val request = if (isUserRegistered()) {
                    // Pages hold 5 comments. The cursor is sent through encodeLastKey, and it is
                    // null for the first page.
                    ApiClient.getApiService().getComments(contentId, lastKey?.let { encodeLastKey(it) }, 5, commentsFilter)
                } else {
                    RetrofitProvider().createRetrofit("https://exposed-apis.service.example/")
                        .create(ExposedApi::class.java)
                        .getComments(contentId, lastKey?.let { encodeLastKey(it) }, 5, commentsFilter)
                }
                // The request runs on the io scheduler and delivers on the main thread, which lets
                // onSuccess and onError set LiveData values directly.
                request.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({ response -> onSuccess(response) }, { error -> onError(error.message.orEmpty()) })
            } else {
                // Being offline is reported through errorState in the same way as a failed
                // request.
                onError(context.getString(R.string.error_no_internet_connection))
            }
        } else {
            vm.errorState.value = context.getString(R.string.no_more_comments)
        }
    }

    override fun onBackPressed(data: Any?) = closeRepliesFragment()

    override fun handleBackPress() {
        // Here the next page is requested, but only when no page load is in flight and the view
        // model reports more pages. The footer is shown before the request starts.
        if (!loadingMore && commentsVm.hasNextPage) {
            logDebug("Loading more comments")
            commentsAdapter.setLoadingItem(true)
            loadingMore = true
            loadComments(true)
        }
    }

    fun showReplies(data: CommentData, isReply: Boolean) {
        logDebug("Showing replies fragment")
        val contentData = commentsVm.contentData
        val fragment: Fragment = RepliesFragment()
        // The replies fragment receives the parent content, the comment and isReply under "arg1".
        // Because of replace, only one replies fragment is in the container at a time.
        val bundle = Bundle()
        bundle.putParcelable("parentData", contentData)
        bundle.putParcelable("data", data)
        bundle.putBoolean("arg1", isReply)
        fragment.arguments = bundle
        childFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom)
            .replace(R.id.fcv_comments_replies_container, fragment, null)
            .commitAllowingStateLoss()
        binding.fcvCommentsRepliesContainer.show()
    }

    override fun onLikeClicked(comment: CommentData, position: Int) {
        // The parent type is passed here as the string "PARENT", not as the CommentParentType
        // value used by the delete and edit calls.
        getCommentVm().toggleLike(requireAppContext(), comment, commentsVm.contentId, "PARENT", position)
    }

    override fun onPostComment(text: String) {
        getCommentVm().addComment(requireAppContext(), text, commentsVm.contentId, "comment", null, null)
    }

    override fun onStop() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered,
        // for example when observeViewModel never ran. The catch makes sure super.onStop is still
        // reached.
        try {
            requireParentActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            requireAppContext().unregisterReceiver(commentsFilterReceiver)
            requireAppContext().unregisterReceiver(userLoginReceiver)
        } catch (e: Exception) {
            logError(e)
        }
        super.onStop()
    }
}
