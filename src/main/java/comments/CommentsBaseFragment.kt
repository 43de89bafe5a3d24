/*
 * Base screen for a comment thread that subclasses fill in by supplying posting, deleting,
 * editing, liking and back handling. onAttach stores the context, host activity and view model,
 * then calls setupViews before any view exists. onViewCreated wires the send button and the base
 * view-model observers that change commentsAdapter, then the login state and text watcher, and
 * finally calls the subclass's observeViewModel. Adapter taps go out through the MutableLiveData
 * events, and replyToUser holds who is being answered between showReply and a tap on its cross.
 */
package comments

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.adapters2.CommentsAdapter
import app.bundle2.CommentViewModel
import app.callbacks.BackPressCallback
import app.core.ContentSource
import app.core.Logger
import app.core.addTextWatcher
import app.core.getTrimmedText
import app.core.gone
import app.core.hide
import app.core.setOnClickAction
import app.core.toPx
import app.core.visible
import com.network.eight.model.CommentCountLiveData
import app.databinding.FragmentCommentsBinding
import app.launch.viewModel
import com.network.eight.R
import com.network.eight.model.CommentData
import com.network.eight.model.UserEntity
import com.network.eight.model.isUserRegistered
import com.network.eight.ui.home.HomeActivity
import org.json.JSONObject

/**
 * commentsAdapter is lateinit and is only assigned in setupAdapter, so a subclass must call that
 * before any observer here delivers a value.
 */
abstract class CommentsBaseFragment : Fragment() {
    lateinit var mContext: Context
    lateinit var parentActivity: HomeActivity
    lateinit var commentsAdapter: CommentsAdapter
    lateinit var baseCommentVm: CommentViewModel
    /**
     * The binding is created once per fragment instance, so every onCreateView returns the same
     * root view.
     */
    val binding by lazy { FragmentCommentsBinding.inflate(layoutInflater) }
    /**
     * Set from the adapter's delete tap, carrying the comment that was tapped.
     */
    val deleteRequestEvent: MutableLiveData<CommentData> by lazy {
        MutableLiveData()
    }
    /**
     * Set from the adapter's reply tap; showReply is the method that turns such a comment into the
     * reply banner.
     */
    val replyRequestEvent: MutableLiveData<CommentData> by lazy {
        MutableLiveData()
    }
    val showOptionsEvent: MutableLiveData<Pair<CommentData, Boolean>> by lazy { MutableLiveData() }
    val likeEvent: MutableLiveData<CommentCountLiveData> by lazy { MutableLiveData() }
    /**
     * This is a plain Lazy object, not a delegate, so callers reach the MutableLiveData through
     * .value, which creates it on first access; the same holds for commentUpdateLiveData.
     */
    val commentCountLiveData = lazy { MutableLiveData<CommentCountLiveData>() }
    val commentUpdateLiveData = lazy { MutableLiveData<CommentData>() }

    /**
     * Set to true when the reply banner's cross is tapped, after replyToUser has been cleared.
     */
    val replyClearedEvent: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    /**
     * Non-null only between showReply and a tap on the banner's cross.
     */
    var replyToUser: UserEntity? = null

    abstract fun setupViews()
    abstract fun observeViewModel()
    abstract fun onPostComment(text : String)
    abstract fun onDeleteComment(commentId : String)
    abstract fun onEditComment(commentId : String)
    abstract fun onLikeClicked(comment: CommentData, position: Int)
    abstract fun handleBackPress()

    val backPressCallback = object : BackPressCallback(false) {
        override fun onBackPressed() {
            this@CommentsBaseFragment.handleBackPress()
        }
    }

    /**
     * A registered user gets the message box and no login prompt; anyone else gets the prompt with
     * the message box hidden.
     */
    fun setupLoginView() {
        Logger.log("SETUP USER LOGIN VIEW IN BASE FRAGMENT ${isUserRegistered()}", "LOGIN")
        if(isUserRegistered()) {
            binding.tvCommentsLoginToComment.gone()
            binding.clCommentsMessageBox.visible()
            return
        }

        binding.tvCommentsLoginToComment.apply {
            setOnClickAction { requireParentActivity() }
            visible()
        }
        binding.clCommentsMessageBox.hide()
    }

    fun showMessage(message: String){
        binding.tvCommentsMessage.apply {
            text = message
            visible()
        }
    }

    /**
     * The fields are set before setupViews so a subclass can use requireAppContext,
     * requireParentActivity and getCommentVm there; the cast throws ClassCastException if the host
     * is not a HomeActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        parentActivity = requireActivity() as HomeActivity
        baseCommentVm = viewModel(CommentViewModel())
        setupViews()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * ADJUST_RESIZE shrinks the layout above the keyboard so the input row stays visible, and
     * STATE_HIDDEN keeps the keyboard closed when the screen is entered.
     */
    override fun onResume() {
        super.onResume()
        requireParentActivity().window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An empty message shows a toast instead of posting; the box is not cleared here but when
        // pendingCommentLiveData delivers.
        binding.ibCommentsSendComment.setOnClickAction {
            val message = binding.etCommentsMessage.getTrimmedText()
            if (message.isNotEmpty())
                onPostComment(message)
            else Logger.showToast(Toast.LENGTH_SHORT, message = getString(R.string.text_empty_comment), context = requireAppContext())
        }

        getCommentVm().apply {
            // After appending, the list scrolls to the last index, so with 5 items it scrolls to
            // position 4.
            commentAddedLiveData.observe(viewLifecycleOwner) {
                it?.let { comment ->
                    commentsAdapter.appendComment(comment)

                    binding.rvCommentsComment.smoothScrollToPosition(commentsAdapter.itemCount.minus(1))
                }
            }

            // The comment that failed to post is taken back out of the adapter.
            addCommentErrorLiveData.observe(viewLifecycleOwner) {
                it?.let { commentsAdapter.removeUnsuccessfulComment(it) }
            }

            // The pending comment is shown at once and the input is cleared, before the server
            // confirms it.
            pendingCommentLiveData.observe(viewLifecycleOwner) {
                it?.let {
                    binding.etCommentsMessage.text?.clear()
                    commentsAdapter.appendComment(it)

                    binding.rvCommentsComment.smoothScrollToPosition(commentsAdapter.itemCount.minus(1))
                }
            }

            errorMessageLiveData.observe(viewLifecycleOwner) {
                it?.let { Logger.showToast(Toast.LENGTH_SHORT, message = it, context = requireAppContext()) }
            }

            // Delete results are skipped here; any other result refreshes its row in place.
            actionResultLiveData.observe(viewLifecycleOwner) {
                it?.let { if (it !is DeleteCommentResult) commentsAdapter.updateItem(it) }
            }

            commentCountLiveData.observe(viewLifecycleOwner) {
                // The deleted comment or reply leaves the list.
                commentsAdapter.removeComment(it)
            }

            actionErrorLiveData.observe(viewLifecycleOwner) {
                commentsAdapter.updateItemCount(it)
            }
        }

        // Login state is applied after the observers are registered and before the subclass adds
        // its own.
        setupLoginView()

        //observe and respond to text changes in the edit text
        binding.etCommentsMessage.addTextWatcher {
            //enable/disable the chat send button based on whether there is some text or not
            binding.ibCommentsSendComment.isEnabled = it.isNotEmpty()
        }

        // Called last so subclass observers are registered after the base ones.
        observeViewModel()
    }

    fun showReply(commentData: CommentData, showCross:Boolean) {
        val context = requireAppContext()

        //building the reply-username string with spans - WITH HIGHLIGHTED USERNAME
        getCommentVm()
        val replyString = context.getString(
            R.string.text_replying_to,
            commentData.user.firstName
        ).plus(" ")
        val spannableString = SpannableString(replyString)

        //make the username stand out with different color, style
        val boldSpanStartIndex = replyString.indexOf('@')
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            boldSpanStartIndex,
            replyString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorSecondary)),
            boldSpanStartIndex,
            replyString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        //store the user being replied to
        replyToUser = commentData.user

        //binding the reply-username string to the text view
        binding.tvCommentsReply.apply {
            text = spannableString
            Logger.log("reply text $spannableString")
            binding.viewCommentsReplyDivider.visible()
            visible()

            // With the cross shown, the whole text view consumes every touch, and a touch that
            // ends there clears the reply.
            if(showCross){
                setOnTouchListener { _, event ->
                    onClick(event, this) {
                        replyToUser = null
                        binding.viewCommentsReplyDivider.gone()
                        gone()
                        replyClearedEvent.value = true
                    }
                }

                setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_transparent_red_cross,
                    0
                )

                // Posted so the heights are read after layout. Example: at 3x density, 120dp is
                // 360px; with a container of 300px and a reply view of 90px, scrollAmount =
                // max(60, 90) = 90, the container gets 90px bottom padding, the list gets 90px
                // plus 8dp, and the page scrolls by 90.
                post {
                    val minCommentContainerHeight =
                        resources.getDimensionPixelSize(R.dimen.dimen_120dp)

                    val scrollAmount = maxOf(
                        minCommentContainerHeight - (binding.clCommentsCommentContainer.height),
                        binding.tvCommentsReply.height
                    )

                    binding.clCommentsCommentContainer
                        .setPadding(0, 0, 0, scrollAmount)

                    binding.rvCommentsComment.setPaddingRelative(
                        0,
                        0,
                        0,
                        binding.tvCommentsReply.height.plus(8.toPx())
                    )

                    binding.svCommentMain.smoothScrollBy(0, scrollAmount)
                }

            }else{
                setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    0
                )
            }

        }
    }

    /** A touch that ends is taken as a click and runs [action]; every touch is used up here. */
    private fun onClick(event: MotionEvent, view: View, action: () -> Unit): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Calling performClick from a touch listener keeps the view's click and accessibility
            // behaviour in step with the touch.
            view.performClick()
            action()
        }
        return true
    }

    fun getCommentVm() = baseCommentVm
    /**
     * The property commentsAdapter already yields a JVM getter named getCommentsAdapter, so this
     * function is given another JVM name to avoid a clash.
     */
    @JvmName("commentsAdapterOf")
    fun getCommentsAdapter() = commentsAdapter
    fun requireAppContext() = mContext
    fun requireParentActivity() = parentActivity

    /**
     * Any open options sheet with the tag "optionsTag" is dismissed before a new one is shown, so
     * at most one is open. Option ordinal 0 deletes and 2 edits; any other option does nothing
     * here. getEventSource reports ContentSource.COMMENTS as the "source" in a new JSONObject.
     */
    fun setupAdapter() {
        val context = requireAppContext()

        commentsAdapter = CommentsAdapter(
            context = context,
            onLikeClick = { comment, position ->
                Logger.log("CALLBACK LIKE CLICKED ${comment.likes}")
                onLikeClicked(comment, position)
            },
            onReplyClick = {
                replyRequestEvent.value = it
            },
            onDeleteClick = {
                deleteRequestEvent.value = it
            },
            onOptionsClick = { comment ->
                childFragmentManager.findFragmentByTag("optionsTag")?.let {
                    (it as CommentsBottomSheet).dismiss()
                }

                val options =
                    getCommentVm().getCommentOptions(comment)
                CommentsBottomSheet(options) { option ->
                    when (option.ordinal) {
                        0 -> onDeleteComment(comment.id)
                        2 -> onEditComment(comment.id)
                    }
                }.show(childFragmentManager, "optionsTag")
            },
            onProfileClick = {
                requireParentActivity()
                    .addFragmentWithTag(
                        it,
                        "profileFragmentTag"
                    )
            },
            onNoInternetClick = {
                showMessage(getString(R.string.text_connection_error))
            },
            getEventSource = {
                requireParentActivity()
                JSONObject()
                    .put("source", ContentSource.COMMENTS)
            }
        )
    }
}
