package login2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.core.FragmentUtils
import app.core.Logger2
import com.network.eight.R
import com.network.eight.ui.login.LoginActivity
import signin.SignInIntentHelper

/**
 * Kind 0 starts Google sign-in. Any other kind opens the terms page in a browser app.
 */
class LoginAction(private val activity: LoginActivity, private val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                FragmentUtils.hideKeyboard(activity)
                activity.prepareSignIn()
                val client = activity.googleSignInClient
                val applicationContext = client.applicationContext
                val implementation = client.implementationType()
                // The implementation type is 1-based, so index 2 means type 3 and index 3 means
                // type 4.
                val index = implementation - 1
                // The sign-in implementation type must be set.
                if (implementation == 0) {
                    throw NullPointerException()
                }
                val intent: Intent
                // Index 2 gets the fallback intent and index 3 the plain one. Every other type is
                // marked NO_IMPL.
                if (index != 2) {
                    if (index != 3) {
                        val apiOptions = client.apiOptions
                        SignInIntentHelper.logger.log("getNoImplementationSignInIntent()")
                        intent = SignInIntentHelper.createSignInIntent(applicationContext, apiOptions)
                        intent.action = "com.google.android.gms.auth.NO_IMPL"
                    } else {
                        intent = SignInIntentHelper.createSignInIntent(applicationContext, client.apiOptions)
                    }
                } else {
                    val apiOptions = client.apiOptions
                    SignInIntentHelper.logger.log("getFallbackSignInIntent()")
                    intent = SignInIntentHelper.createSignInIntent(applicationContext, apiOptions)
                    intent.action = "com.google.android.gms.auth.APPAUTH_SIGN_IN"
                }
                // The result comes back through the activity's launcher, not through this method.
                activity.signInLauncher.launch(intent)
            }
            // Open the public T&C page (guarded with a fallback message on failure).
            else -> try {
                // The selector limits resolution to apps in the browser category.
                val browserIntent = Intent.makeMainSelectorActivity(
                    Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER
                )
                browserIntent.data = Uri.parse("https://www.terms.example/terms-and-conditions")
                activity.startActivity(browserIntent)
            } catch (activityNotFound: ActivityNotFoundException) {
                Logger2.logException(activityNotFound)
                Logger2.showToast(
                    activity,
                    "Your device does not have a suitable app to open this link.", null, 6
                )
            } catch (exception: Exception) {
                Logger2.logException(exception)
                Logger2.showToast(activity, activity.getString(R.string.doesnot_happen), null, 6)
            }
        }
    }
}
