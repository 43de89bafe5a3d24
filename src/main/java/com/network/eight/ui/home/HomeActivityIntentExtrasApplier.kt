/*
 * Copies the held bundle's extras into a given intent; a null bundle leaves the intent untouched.
 */
package com.network.eight.ui.home

import android.content.Intent
import android.os.Bundle

class HomeActivityIntentExtrasApplier(
    private val bundle: Bundle?
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtras(bundle ?: return)
    }
}
