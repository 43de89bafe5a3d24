package login

import android.content.Context
import app.core.Logger2
import com.google.android.gms.tasks.OnFailureListener

class LoginFailureListener(
    val owner: LoginViewModel,
    val context: Context,
) : OnFailureListener {
    /**
     * Logs the failure, then posts a generic "try again later" message to the UI.
     */
    override fun onFailure(e: Exception) {
        Logger2.log("USER LOGIN WITH CUSTOM TOKEN FAILURE", "LOGIN")
        Logger2.logException(e)
        owner.messageLiveData.h(context.getString(R.string.something_went_wrong_try_again_later))
    }
}
