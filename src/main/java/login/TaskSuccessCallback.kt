/*
 * Kinds 0 to 4 invoke target as a one-argument function with the result. Kinds 3 and 4 evaluate
 * HiddenActivity.Companion first. Any other kind calls setResult on a TaskCompletionSource. Unlike
 * the isComplete check in CompleteCallback, this call throws if the source is already complete.
 */
package login

import androidx.credentials.playservices.HiddenActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * Forwards a task's result to a captured callback, or completes a
 * [TaskCompletionSource] with it, depending on [kind].
 */
class TaskSuccessCallback(
    val target: Any?,
    val kind: Int
) : OnSuccessListener<Any?> {

    /**
     * The casts to a function type and to TaskCompletionSource<Any?> cannot be checked at runtime,
     * so the warning is suppressed here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> (target as ((Any?) -> Unit)).invoke(result)
            1 -> (target as ((Any?) -> Unit)).invoke(result)
            2 -> (target as ((Any?) -> Unit)).invoke(result)
            3 -> {
                HiddenActivity.Companion
                (target as ((Any?) -> Unit)).invoke(result)
            }
            4 -> {
                androidx.credentials.playservices.HiddenActivity.Companion
                (target as ((Any?) -> Unit)).invoke(result)
            }
            else -> (target as TaskCompletionSource<Any?>).setResult(result)
        }
    }
}
