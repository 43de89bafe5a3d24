/*
 * Builds a new Handler bound to the main looper on every call.
 */
package com.network.eight.ui.home

import android.os.Handler
import android.os.Looper

object MainHandlerFactory : (() -> Handler) {
    override fun invoke(): Handler {
        // Work posted to this handler runs on the main thread.
        return Handler(Looper.getMainLooper())
    }
}
