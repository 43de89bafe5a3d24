/*
 * Builds a new Handler bound to the main looper on every call.
 */
package com.network.eight.ui.home

import android.os.Handler
import android.os.Looper

object MainHandlerProviderAlt : (() -> Handler)  {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
