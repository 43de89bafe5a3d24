/*
 * Each call returns a new Handler bound to the main looper, so posted work runs on the UI thread.
 */
package com.network.eight.ui.home

import android.os.Handler
import android.os.Looper

object HomeActivityLooperHandlerFactory : () -> Handler {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}
