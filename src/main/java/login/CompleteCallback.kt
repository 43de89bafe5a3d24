/*
 * Handles task completion in one of two ways, chosen by kind. Kind 0 handles linking a Google
 * credential for LoginViewModel: it sets phoneNumber to "1" and calls loginUser with
 * LoginType.Gmail. Any other kind runs a Continuation on the owner task. That branch completes a
 * TaskCompletionSource with the value or with the unwrapped cause of the exception. It sets a
 * result only if the source is still incomplete, so it cannot complete the source twice.
 */
package login

import android.content.Context
import app.core.LoginType
import app.core.Logger2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseUser

class CompleteCallback(val owner: Any?, val context: Any?, val payload: Any?, val kind: Int): OnCompleteListener<Any?> {
    /**
     * The casts in each branch must match kind, or a ClassCastException is thrown inside the
     * listener.
     */
    override fun onComplete(task: Task<Any?>) { when (kind) {
        0 -> { val self = owner as LoginViewModel; val context = context as Context; val newUser = payload as FirebaseUser; if(task.isSuccessful){
            Logger2.log("linkWithCredential: success", "GMAIL-LOGIN")
            val user = (task.result as AuthResult).user
            // A successful link that returns no user is ignored: there is no login and no message.
            user?.let {
                Logger2.logMessage("GMAIL link with firebase user ID: " + it.uid,  "GMAIL-LOGIN")
                self.phoneNumber = "1"
                self.loginUser(context, it.uid, LoginType.Gmail)
            }
        }else {
            // On a failed link, login still goes ahead with the uid of the user passed in as
            // payload.
            task.exception?.let { Logger2.logException(it) }
            Logger2.logMessage("linkWithCredential: failure " + task.exception?.localizedMessage ,  "GMAIL-LOGIN")
            self.phoneNumber = "1"
            self.loginUser(context, newUser.uid, LoginType.Gmail)
        } }
        else -> { val callback = context as Continuation<Any?, Any?>; val complete = payload as TaskCompletionSource<Any?>; val self = owner as Task<Any?>; val value = try { callback.then(self) } catch (e: RuntimeExecutionException) { val cause = e.cause; if (cause is Exception) complete.setException(cause) else complete.setException(e); return } catch (e: Exception) { complete.setException(e); return }; if (!complete.task.isComplete) complete.setResult(value) }
    } }
}
