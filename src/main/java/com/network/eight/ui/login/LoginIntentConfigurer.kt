/*
 * Copies the starting activity's extras, if it has any, onto the login intent and flags it to
 * start in a fresh task that clears the old one.
 */
package com.network.eight.ui.login

import android.content.Intent

class LoginIntentConfigurer(private val activity: LoginStartActivity) : (Intent) -> Unit {

    override fun invoke(singleArg: Intent) {
        activity.intent.extras?.let { singleArg.putExtras(it) }
        singleArg.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }
}
