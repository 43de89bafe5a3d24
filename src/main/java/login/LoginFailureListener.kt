/*
 * When a custom-token login fails, this logs the failure and the exception, then posts a generic
 * try-again-later message to the owner's message LiveData.
 */
package login

import android.content.Context
import app.core.Logger2
import com.network.eight.R
import com.google.android.gms.tasks.OnFailureListener

internal class LoginFailureListener(
    val owner: LoginViewModel,
    val context: Context,
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Logger2.log("USER LOGIN WITH CUSTOM TOKEN FAILURE", "LOGIN")
        Logger2.logException(e)
        owner.messageLiveData.postValue(context.getString(R.string.something_went_wrong_try_again_later))
    }
}
