// R8 merged these into CallbackHandler; nothing in this version creates them. Kind 5 and the default are library
// internals (a coroutine actor's queue, app.actors.QueueActor, and WebEngage's PropertyProcessor, no public
// counterpart); the served libraries do this work. Kind 0 (a comment's like) posts a LikeModel to
// CommentViewModel.errorMessageLiveData, which this version holds as a String stream (toggleLike does this work
// itself); kind 2 reads an app.api.service.ApiResponse, a class this version does not have. Not compiled (README).
package app.bundle2

import android.content.Context
import android.content.Intent
import app.api.service.NetworkUtils
import app.core.Logger2
import com.network.eight.R
import com.network.eight.model.ErrorBody
import app.actors.QueueActor
import app.api.service.ApiResponse
import app.callbacks4.ActionCallback
import app.personalization.JobCompletionHandler
import app.personalization.PropertyProcessor
import com.network.eight.model.CommentData
import com.network.eight.model.LikeModel
import com.webengage.sdk.android.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CallbackHandlerLibraryParts(
    val payload: Any,
    val holder: Any,
    val extra: Any,
    val kind: Int,
) {

    /**
     * Kind 2: payload is the success callback, holder the context for the fallback error text,
     * extra the error callback.
     */
    constructor(onSuccess: Function0<Unit>, onError: Function1<ErrorBody, Unit>, context: Context) : this(onSuccess, context, onError, 2)

    fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 copies the liked state and count onto the comment and broadcasts it to
                // this app's package only.
                o as LikeModel
                Logger2.log("LIKE RESPONSE $o")
                (payload as CommentData).also { it.isLiked = o.isLiked; it.likes = o.likes; val intent = Intent("commentsLikesChanged").apply { `package` = (holder as Context).packageName; putExtra("data", it) }; (holder as Context).sendBroadcast(intent); (extra as CommentViewModel).errorMessageLiveData.value.h(o) }
            }
            2 -> {
                o as ApiResponse
                // Codes 200 to 209 count as success: 204 succeeds, 210 goes to the error callback.
                if (o.rawResponse.code in 200..209) {
                    (payload as Function0<Unit>).invoke()
                } else {
                    val string = (holder as Context).getString(R.string.an_error_occurred1)
                    ((extra as Function1<ErrorBody, Unit>)).invoke(NetworkUtils.parseErrorBody(o.errorBody, string))
                }
            }
            5 -> {
                val e = o as Throwable?
                (payload as Function1<Throwable?, Unit>).invoke(e)
                // Kind 5 notifies the handler first, then closes the queue with the same cause.
                val actor = holder as QueueActor
                // After close nothing more can be sent, but buffered messages can still be
                // received, so the loop below drains a fixed set.
                actor.messageQueue.close(e)
                // Hand every message still queued to the undelivered-message callback
                while (true) {
                    // The loop ends as soon as tryReceive fails, once the queue is empty.
                    val element = actor.messageQueue.tryReceive().getOrNull() ?: break
                    (extra as Function2<Any?, Throwable?, Unit>).invoke(element, e)
                }
            }
            else -> {
                val e = o as Throwable?
                val job = payload as Job
                val campaignId = extra as String
                val processor = holder as PropertyProcessor
                // A failure cause launches the completion handler on the main dispatcher, and
                // onCancelled also runs when the job was cancelled and no template view exists.
                if (e != null) {
                    CoroutineScope(Dispatchers.Main).launch(block = JobCompletionHandler(e, processor, campaignId, job, null))
                    if (job.isCancelled) {
                        if (processor.template?.getView() == null) { processor.onCancelled(campaignId) }
                    }
                } else if (!job.isCancelled) {
                    // Impression listeners are attached only when a callback is set, not for a
                    // placeholder-only processor.
                    if (processor.callback != null) {
                        Logger.d("WebEngage-Inline", "PropertyProcessor -> Processing complete for property: ${processor.targetViewIdentifier} and campaignId: $campaignId successfully")
                        PropertyProcessor.attachImpressionListeners(processor, campaignId)
                    } else {
                        Logger.d("WebEngage-Inline", "PropertyProcessor -> Processing complete, not attaching impression listeners as only Placeholder callback is attached: ${processor.targetViewIdentifier} and campaignId: $campaignId")
                    }
                } else {
                    // The job was cancelled without a cause.
                    processor.onCancelled(campaignId)
                }
            }
        }
    }
}
