/*
 * Bundles a target object and an integer index into one callback that serves several unrelated
 * callback interfaces, each method casting target to the type its caller needs. onResult turns a
 * finished pending result into a LoadingViewAllAction, mapping cancellation and failures to fixed
 * codes, and hands it to y_2.R2 with the index. onMenuItemClick treats target as an episode row
 * and index as its adapter position, while then treats target as a token provider and index as the
 * token generation captured at request time. A method only works when target was built with the
 * matching type; otherwise its cast throws ClassCastException.
 */
package app.session

import android.view.MenuItem
import androidx.media3.session.LegacyConversions
import androidx.media3.session.s_2
import androidx.media3.session.u_2
import androidx.media3.session.y_2
import app.adapters2.EpisodeAdapter
import app.core.Logger2
import app.dispatch.MediaPlayerWrapper
import app.tasks.ListenerRegistry
import app.tasks.MediaLog
import app.tasks.ValueConsumer
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import credentials.AuthTokenProvider
import guard.Checks
import logging.TaggedLogger
import menu.PopupMenuHelper
import playback.PlaybackSnapshot
import tokens.TokenResult
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

/**
 * index is passed through unchanged to y_2.R2, LegacyConversions.u and onStateChanged, and is read
 * as an adapter position in onMenuItemClick and as a token generation in then.
 */
class ActionDispatcher(
    val target: Any?,
    val index: Int,
) : u_2.g_2,
    ValueConsumer<Any?>,
    ListenerRegistry.Event<Any?>,
    Continuation<Any?, Any?>,
    PopupMenuHelper.MenuItemClickListener {
    override fun onResult(o: Any?) {
        // The catches below expect get() to throw the standard Future exceptions for cancellation,
        // a wrapped failure or interruption.
        val future = o as DeferredTasks.PendingResult<*>
        val m1: LoadingViewAllAction? =
            try {
                val result = future.get() as LoadingViewAllAction?
                Checks.checkNotNullWithMessage(result, "SessionResult must not be null")
                result
            } catch (e: CancellationException) {
                MediaLog.warnWithCause("MediaSessionStub", "Session operation cancelled", e)
                // A cancelled operation still reaches R2, carrying LoadingViewAllAction(1).
                LoadingViewAllAction(1)
            } catch (e: ExecutionException) {
                MediaLog.warnWithCause("MediaSessionStub", "Session operation failed", e)
                // An ExecutionException whose cause is UnsupportedOperationException becomes code
                // -6; any other cause becomes -1.
                LoadingViewAllAction(
                    if (e.cause is UnsupportedOperationException) -6 else -1,
                )
            } catch (e: InterruptedException) {
                MediaLog.warnWithCause("MediaSessionStub", "Session operation failed", e)
                LoadingViewAllAction(
                    if (e.cause is UnsupportedOperationException) -6 else -1,
                )
            }
        // R2 is reached after success and after each of the three caught exceptions, so the caller
        // gets a result for index in those cases.
        y_2.R2(target as s_2.e_2, index, m1)
    }

    /**
     * Converts index through LegacyConversions.u and passes it on; the controller argument is not
     * read.
     */
    override fun b(controller: s_2.e_2) {
        (target as u_2).g.s.i(LegacyConversions.u(index))
    }

    /**
     * Forwards the snapshot's state together with index to the player listener.
     */
    override fun invoke(o: Any?) {
        (o as MediaPlayerWrapper.Listener).onStateChanged((target as PlaybackSnapshot).state, index)
    }

    /**
     * Returning false for any other item id tells the popup menu the click was not handled.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val holder = target as EpisodeAdapter.EpisodeViewHolder
        val itemId = item.itemId
        val position = index
        // Both ids start the same audio callback; they differ in user feedback and in how they
        // treat an out-of-range position.
        if (itemId != 2131362978) {
            if (itemId != 2131362980) {
                return false
            }
            val adapter = holder.episodeAdapter
            try {
                val size = adapter.audioItems().size
                val context = adapter.context
                // The size is checked first, so a position past the end of the list shows the
                // message instead of throwing.
                if (position < size) {
                    val data = adapter.audioItems()[position]
                    val audio = data.audio
                    if (!audio.isNullOrEmpty()) {
                        // onAudioAction may be null, in which case nothing is started but the
                        // click is still reported as handled.
                        adapter.onAudioAction?.invoke(data.songId, data.audio!!)
                        return true
                    }
                    // A missing or empty audio value and an out-of-range position show the same
                    // string resource.
                    Logger2.showMessage(0, context.getString(2131952597), context)
                    return true
                }
                Logger2.showMessage(0, context.getString(2131952597), context)
                return true
            } catch (e: Exception) {
                Logger2.logException(e)
                val context = adapter.context
                Logger2.showMessage(0, context.getString(2131952597), context)
            }
        } else {
            val adapter = holder.episodeAdapter
            try {
                // Unlike the other id, an out-of-range position here does nothing and shows no
                // message.
                if (position < adapter.audioItems().size) {
                    val data = adapter.audioItems()[position]
                    val audio = data.audio
                    if (!audio.isNullOrEmpty()) {
                        adapter.onAudioAction?.invoke(data.songId, data.audio!!)
                        // This branch also resets the row's progress indicator to 0 after starting
                        // the action.
                        holder.binding.progressIndicator.setProgress(0)
                    } else {
                        val context = adapter.context
                        Logger2.showMessage(0, context.getString(2131952597), context)
                    }
                }
            } catch (e: Exception) {
                // Failures here are only logged, with no message to the user.
                Logger2.logException(e)
            }
        }
        return true
    }

    /**
     * generation is the provider's tokenGeneration when the request began; if it changed meanwhile
     * (for example captured 3, now 4) the result is dropped and a fresh requestToken() task is
     * returned instead. The check runs under the provider's lock so it sees a consistent
     * tokenGeneration.
     */
    override fun then(task: Task<Any?>): Any? {
        val provider = target as AuthTokenProvider
        val generation = index
        return synchronized(provider) {
            if (generation != provider.tokenGeneration) {
                TaggedLogger.log("FirebaseAuthCredentialsProvider", "getToken aborted due to token change")
                provider.requestToken()
            } else if (task.isSuccessful()) {
                // A successful task yields a completed task holding only the token string.
                Tasks.forResult((task.result as TokenResult).token)
            } else {
                // A failed task is turned into a failed task carrying the same exception.
                Tasks.forException<Any?>(task.exception!!)
            }
        }
    }
}
