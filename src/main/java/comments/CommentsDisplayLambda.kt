/*
 * Serves as a two-mode callback for PublishedContentInfoFragment, chosen by kind. Kind 0 takes a
 * Boolean and either builds the comments screen or leaves it. Any other kind takes a CommentData
 * and opens its replies with auto focus. On the build path, a horizontal option row is filled
 * first and the comments list is attached to the fragment's adapter next. Only then does
 * loadComments(false) start loading, so both lists exist before data arrives.
 */
package comments

import android.widget.Toast
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.adapters2.OptionsAdapter
import app.core.CommentOptionType
import app.core.Logger2
import app.core.show
import app.recyclerview.diff.OptionsModelDiffCallback
import com.network.eight.R
import com.network.eight.model.CommentData
import com.network.eight.model.OptionsModel
import kotlin.jvm.functions.Function1

class CommentsDisplayLambda(val fragment: PublishedContentInfoFragment, val kind: Int)
    : Function1<Any?, Unit> {

    fun showCommentsOrLeave(data: Boolean) {
        // On true, builds the option row and the replies list, then starts loading. On false,
        // shows a toast and goes back through the activity's back-press dispatcher.
        if (data) {
            val title = fragment.getString(R.string.replies)
            fragment.binding.tvTitle.apply {
                text = title
                show()
            }
            fragment.binding.rvComments.apply {
                show()
                setHasFixedSize(false)
                // A horizontal layout puts the options side by side in one row that scrolls
                // sideways.
                layoutManager = LinearLayoutManager(
                    fragment.requireContext(),
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                val optionsAdapter =
                    OptionsAdapter(CommentsEventLambda(fragment, 0))
                adapter = optionsAdapter
                // creates the lazily held host before the options are built
                fragment.commentsVm.viewModelHost
                val channelList = arrayListOf<OptionsModel>()
                // One OptionsModel is built per CommentOptionType value, in declaration order, and
                // only ordinal 0 starts selected. For example, three values give the list
                // [selected, unselected, unselected].
                CommentOptionType.values().map {
                    if (it.ordinal == 0) {
                        channelList.add(
                            OptionsModel(
                                it.label,
                                isSelected = true
                            )
                        )
                    } else {
                        channelList.add(
                            OptionsModel(
                                it.label
                            )
                        )
                    }

                }
                // The diff is computed against the adapter's current options, so it must run
                // before that list is replaced below.
                val diff = DiffUtil.calculateDiff(
                    OptionsModelDiffCallback(
                        optionsAdapter.getOptions(),
                        channelList
                    )
                )
                // Updates are dispatched first, and then the adapter's own list is refilled in
                // place with clear and addAll, so the adapter keeps the same list object.
                diff.dispatchUpdatesTo(optionsAdapter)
                optionsAdapter.getOptions().clear()
                optionsAdapter.getOptions().addAll(channelList)
            }
            // setupAdapter is called before getCommentsAdapter() is read for this list.
            fragment.setupAdapter()
            fragment.binding.rvCommentsComment.apply {
                setHasFixedSize(false)
                layoutManager = LinearLayoutManager(fragment.requireContext())
                // The scroll listener goes on the outer scroll view rather than on the list.
                // Nested scrolling is turned off below, so the list moves with that outer view.
                fragment.binding.svCommentMain.setOnScrollChangeListener(fragment.backPressCallback)
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                adapter = fragment.getCommentsAdapter()
                isNestedScrollingEnabled = false
            }
            // Loading starts only after both lists have a layout manager and an adapter.
            fragment.loadComments(false)
        } else {
            Logger2.showToast(
                Toast.LENGTH_SHORT,
                fragment.getString(R.string.go_back),
                fragment.requireContext()
            )
            // Going back through the dispatcher lets any registered back-press callbacks run.
            fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun invoke(p1: Any?) {
        when (kind) {
            // The cast throws if the caller passes something other than a Boolean for kind 0.
            0 -> showCommentsOrLeave(p1 as Boolean)
            else -> {
                val data = p1 as CommentData
                Logger2.logDebug("SHOWING REPLIES FRAGMENT with auto focus")
                // Passing true asks showReplies to focus the reply input, as the log line states.
                fragment.showReplies(data, true)
            }

        }
    }
}
