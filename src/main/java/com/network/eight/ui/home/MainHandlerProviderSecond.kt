/*
 * Builds a new Handler bound to the main looper on each call.
 */
package com.network.eight.ui.home

import android.os.Handler
import android.os.Looper

object MainHandlerProviderSecond : (() -> Handler)  {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
