/*
 * Runs one of two login-screen actions, picked by kind, as a no-argument callback. Kind 0 hides
 * the keyboard, then starts Google sign-in. Any other kind opens the terms page in a browser app.
 * If that launch fails, the exception is logged and a long toast is shown.
 */
package login2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.core.FragmentUtils
import app.core.Logger2
import com.network.eight.R
import com.network.eight.ui.login.LoginActivity

class LoginAction(private val activity: LoginActivity, private val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                // with(FragmentUtils) brings the hideKeyboard extension into scope for the
                // activity.
                with(FragmentUtils) { activity.hideKeyboard() }
                // The Google client's own sign-in intent; the result comes back through the
                // activity's launcher, not through this method.
                activity.googleSignIn()
            }
            // Open the public T&C page (guarded with a fallback message on failure).
            else -> try {
                // The selector intent limits the choice to browser-category apps, so startActivity
                // throws ActivityNotFoundException when no browser is installed.
                val browserIntent = Intent.makeMainSelectorActivity(
                    Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER
                )
                browserIntent.data = Uri.parse("https://www.terms.example/terms-and-conditions")
                activity.startActivity(browserIntent)
            } catch (activityNotFound: ActivityNotFoundException) {
                Logger2.logException(activityNotFound)
                Logger2.showToast(
                    Toast.LENGTH_LONG,
                    "Your device does not have a suitable app to open this link.", activity
                )
            } catch (exception: Exception) {
                // Any other launch error gets the generic something-went-wrong message instead of
                // the browser-specific one.
                Logger2.logException(exception)
                Logger2.showToast(Toast.LENGTH_LONG, activity.getString(R.string.something_went_wrong), activity)
            }
        }
    }
}
