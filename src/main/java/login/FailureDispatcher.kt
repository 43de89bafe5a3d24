/*
 * Handles Play Services task failures for login and for the launch check, with the behaviour
 * chosen by kind. Kinds 0 and 1 work the same way: they log the failure and post a login-failed
 * message. Any other kind treats owner as an AndroidViewModel and reports the error through a
 * splash-error event.
 */
package login

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import app.analytics.trackSplashError
import app.core.Logger2
import androidx.lifecycle.AndroidViewModel
import com.google.android.gms.tasks.OnFailureListener
import com.network.eight.R

class FailureDispatcher(val owner: ViewModel?, val payload: Any?, val kind: Int): OnFailureListener {
    /**
     * For kinds other than 0 and 1, the payload must be a (Boolean, String) callback. It receives
     * false and the launch-check-failed string, and the splash error is tracked with code -1.
     */
    override fun onFailure(exception: Exception) = when (kind) {
        // Here the payload is the Context used to resolve the message string, not a callback.
        0 -> { val self = owner as LoginViewModel; val context = payload as Context; Logger2.log("USER LOGIN WITH CUSTOM TOKEN FAILURE", "LOGIN"); Logger2.logException(exception); self.messageLiveData.postValue(context.getString(R.string.login_failed_try_again)) }
        1 -> { val self = owner as LoginViewModel; val context = payload as Context; Logger2.log("USER LOGIN WITH CUSTOM TOKEN FAILURE", "LOGIN"); Logger2.logException(exception); self.messageLiveData.postValue(context.getString(R.string.login_failed_try_again)) }
        else -> { val self = owner as AndroidViewModel; val callback = payload as (Boolean, String) -> Unit; Logger2.logException(exception); self.getApplication<Application>().trackSplashError("${exception.localizedMessage} -> from  shouldShowLoginScreenOnStart", -1); callback(false, self.getApplication<Application>().getString(R.string.launch_check_failed)) }
    }
}
