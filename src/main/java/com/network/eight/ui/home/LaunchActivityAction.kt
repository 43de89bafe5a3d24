/*
 * Copies the held extras into each intent it is given, when there are extras.
 */
package com.network.eight.ui.home

import android.content.Intent
import android.os.Bundle

class LaunchActivityAction(private val extras: Bundle?) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        // With null extras the intent is left unchanged.
        extras?.let { extras ->
            intent.putExtras(extras)
        }
    }
}
