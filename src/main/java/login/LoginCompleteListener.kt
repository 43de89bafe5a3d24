/*
 * Connects a finished storage task to a continuation that returns another task. When the task
 * completes, the continuation runs on storageTask, and the task it returns is wired so that its
 * success, failure and cancellation reach completionSource and cancellationSource. If the
 * continuation throws or returns null, completionSource fails at once.
 */
package login

import app.sharing.ResultFailureListener
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.storage.l_2

class ContinuationCompleteListener(
    private val storageTask: l_2,
    private val continuation: Continuation<Object, Object?>,
    private val completionSource: TaskCompletionSource<Object?>,
    private val cancellationSource: CancellationTokenSource
) : OnCompleteListener<Object> {

    @Suppress("UNCHECKED_CAST")
    public override fun onComplete(task: Task<Object>) {
        val source = storageTask
        val c = continuation
        val tcs = completionSource
        val nextTask: Task<Object>?
        try {
            nextTask = c.then(source) as Task<Object>?
        } catch (e: RuntimeExecutionException) {
            // The cause is unwrapped so the source fails with the continuation's own exception. A
            // null cause, or one that is not an Exception, leaves the wrapper itself.
            if (e.cause is Exception) {
                tcs.setException(e.cause as Exception)
            } else {
                tcs.setException(e)
            }
            return
        } catch (e: Exception) {
            tcs.setException(e)
            return
        }
        // The continuation may already have completed the source itself, and setting a second
        // result on a TaskCompletionSource throws, so wiring is skipped in that case.
        if (!tcs.task.isComplete) {
            if (nextTask == null) {
                tcs.setException(NullPointerException("Continuation returned null"))
            } else {
                nextTask.addOnSuccessListener(TaskSuccessCallback(tcs, 5))
                nextTask.addOnFailureListener(ResultFailureListener<Object?>(tcs, 2))
                val e = cancellationSource
                // Cancellation reaches the caller through the token source, not through
                // completionSource.
                nextTask.addOnCanceledListener { e.cancel() }
            }
        }
    }
}
