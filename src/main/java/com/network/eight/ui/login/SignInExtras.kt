/*
 * Copies the launching activity's extras into the given intent, as CreateAccountExtras does, but
 * sets the integer "type" extra to 1.
 */
package com.network.eight.ui.login

import android.content.Intent

class SignInExtras(private val activity: LoginStartActivity) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        val extras = activity.intent.extras
        if (extras != null) {
            extras.putInt("type", 1)
            if (intent.putExtras(extras) == null) {
                intent.putExtra("type", 1)
            }
        } else {
            // Without incoming extras, "type" alone is added.
            intent.putExtra("type", 1)
        }
    }
}
