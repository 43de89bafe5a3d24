/*
 * Handles the completion of a new user's Google-based sign-in to Firebase. On success with a user,
 * it logs the uid and starts loginUser with LoginType.Gmail. A failed task and a missing user both
 * post the same try-again-later message.
 */
package login

import android.content.Context
import app.core.LoginType
import app.core.Logger2
import com.network.eight.R
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult

internal class NewUserLoginListener(
    val owner: LoginViewModel,
    val context: Context,
) : OnCompleteListener<AuthResult> {
    override fun onComplete(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            Logger2.log("NEW USER FIREBASE LOGIN SUCCESS", "GMAIL-LOGIN")
            val user = task.result.user
            // A successful task can still have a null user, so that case shows the same error as a
            // failure.
            if (user != null) {
                Logger2.logMessage("USER LOGIN WITH GMAIL id: " + user.uid, "GMAIL-LOGIN")
                // This sets phoneNumber before loginUser, the same way the Gmail paths in
                // CompleteCallback do.
                owner.phoneNumber = "1"
                owner.loginUser(context, user.uid, LoginType.Gmail)
            } else owner.messageLiveData.postValue(context.getString(R.string.something_went_wrong_try_again_later))
        } else owner.messageLiveData.postValue(context.getString(R.string.something_went_wrong_try_again_later))
    }
}
