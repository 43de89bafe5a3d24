/*
 * A function object that leaves every intent passed to it unchanged.
 */
package app.core

import android.content.Intent

object IntentConfigurer : (Intent) -> Unit {
    override fun invoke(intent: Intent) {}
}
