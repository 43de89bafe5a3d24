/*
 * Hands out a fresh main-looper Handler per call, so queued tasks execute on the UI thread.
 */
package com.network.eight.ui.home

import android.os.Handler
import android.os.Looper

object HomeActivityUiHandlerFactory : () -> Handler {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}
