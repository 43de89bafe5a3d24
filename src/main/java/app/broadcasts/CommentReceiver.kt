package app.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import app.bundle2.getCommentData
import app.core.Logger2
import app.detail.getCommentCount
import app.parcelable.getLikeModel
import com.network.eight.model.CommentCountLiveData
import com.network.eight.model.CommentData
import com.network.eight.model.LikeModel

/** Told the whole comment when its likes change. */
typealias CommentListener = (comment: CommentData) -> Unit

/**
 * BroadcastReceiver responsible for handling various comment-related actions.
 * This receiver listens for specific intents related to comments and their likes,
 * and delegates the handling of these actions to provided callback functions.
 *
 * @constructor Creates an instance of CommentReceiver.
 * @param listener An optional CommentListener to handle like changes for comments.
 * @param onCommentAdded A callback function to handle when a comment is added.
 * @param onCommentDeleted A callback function to handle when a comment is deleted.
 */
class CommentReceiver(
    listener: CommentListener? = null,
    private val onCommentAdded: (action: String, commentId: String) -> Unit,
    private val onCommentDeleted: (
        action: String,
        commentCountLiveData: CommentCountLiveData,
    ) -> Unit,
) : BroadcastReceiver() {

    /**
     * Only the "commentsLikesChanged" action reaches this callback. When no listener is passed,
     * that broadcast is received but dropped.
     */
    private val onCommentLikesChanged: ((comment: CommentData) -> Unit)? = listener
    private val onThreadLikesChanged: ((commentId: String, likeModel: LikeModel) -> Unit)? = null

    /**
     * The branches below API 33 call the untyped getParcelable(String), which is deprecated from
     * API 33. This suppression covers those calls.
     */
    @Suppress("DEPRECATION")
    override fun onReceive(context: Context?, intent: Intent?) {
        // Return if there is no intent
        intent ?: return
        // Any exception from reading the extras or from a callback is logged here, so it never
        // propagates out of onReceive.
        try {
            // A null action, or an action not listed below, falls through and does nothing.
            intent.action?.let { action ->
                when (action) {
                    // Handle added comments and replies
                    "repliesAdded",
                    "threadCommentAdded", "contentCommentAdded",
                    -> intent.extras?.getString("id")
                        ?.let { id ->
                            onCommentAdded(action, id)
                        }

                    // Handle deleted comments and replies
                    "threadCommentDeletedFilter", "contentCommentDeletedFilter", "replyDeleted" ->
                        intent.extras?.let { extras ->
                            val commentCountLiveData: CommentCountLiveData? =
                                if (Build.VERSION.SDK_INT >= 33) {
                                    extras.getCommentCount()
                                } else {
                                    // The "as?" cast turns a missing or differently typed "data"
                                    // extra into null instead of throwing.
                                    extras.getParcelable<Parcelable>("data") as? CommentCountLiveData
                                }
                            // A delete broadcast without a count payload is ignored, so observers
                            // do not see that deletion.
                            if (commentCountLiveData != null) {
                                onCommentDeleted(action, commentCountLiveData)
                            }
                        }

                    // Handle changes in thread likes
                    "threadLikesChanged" -> {
                        // "id" and "data" are read from the same extras. Both must be present
                        // before the callback runs.
                        val id = intent.extras?.getString("id")
                        val liveLikeData: LikeModel? = intent.extras?.let { extras ->
                            if (Build.VERSION.SDK_INT >= 33) {
                                extras.getLikeModel()
                            } else {
                                extras.getParcelable<Parcelable>("data") as? LikeModel
                            }
                        }
                        if (id != null && liveLikeData != null) {
                            onThreadLikesChanged?.invoke(id, liveLikeData)
                        }
                    }

                    // Handle changes in comment likes
                    "commentsLikesChanged" -> {
                        // Despite its name, this holds the whole CommentData. The callback
                        // receives the full comment rather than a LikeModel.
                        val liveLikeData: CommentData? = intent.extras?.let { extras ->
                            if (Build.VERSION.SDK_INT >= 33) {
                                extras.getCommentData()
                            } else {
                                extras.getParcelable<Parcelable>("data") as? CommentData
                            }
                        }
                        if (liveLikeData != null) {
                            onCommentLikesChanged?.invoke(liveLikeData)
                        }
                    }

                    else -> Unit
                }
            }
        } catch (e: Exception) {
            // Log the exception using Logger2
            Logger2.logException(e)
        }
    }
}
