package login

import android.content.Context
import androidx.lifecycle.T_2
import app.analytics.trackSplashError
import app.core.Logger2
import app.launch.LaunchViewModel
import com.google.android.gms.tasks.OnFailureListener

/**
 * Kinds 0 and 1 expect a LoginViewModel owner and a Context payload. Other kinds expect a
 * LaunchViewModel and a (Boolean, String) callback.
 */
class FailureDispatcher(val owner: T_2?, val payload: Any?, val kind: Int): OnFailureListener {
    override fun onFailure(exception: Exception) = when (kind) {
        0 -> { val self = owner as LoginViewModel; val context = payload as Context; Logger2.log("USER LOGIN WITH CUSTOM TOKEN FAILURE", "LOGIN"); Logger2.logException(exception); self.messageLiveData.h(context.getString(2131951872)) }
        1 -> { val self = owner as LoginViewModel; val context = payload as Context; Logger2.log("USER LOGIN WITH CUSTOM TOKEN FAILURE", "LOGIN"); Logger2.logException(exception); self.messageLiveData.h(context.getString(2131951872)) }
        else -> { val self = owner as LaunchViewModel; val callback = payload as (Boolean, String) -> Unit; Logger2.logException(exception); trackSplashError(self.application, "${exception.localizedMessage} -> from  shouldShowLoginScreenOnStart", -1); callback(false, self.application.getString(2131951686)) }
    }
}
