package com.network.eight.ui.home

import android.content.Intent
import android.os.Bundle

class LaunchActivityAction(private val extras: Bundle?) : (Intent) -> Unit {
    /**
     * Copies extras into the intent when present; a null bundle leaves it unchanged.
     */
    override fun invoke(it: Intent) {
        extras?.let { extras ->
            it.putExtras(extras)
        }
    }
}
