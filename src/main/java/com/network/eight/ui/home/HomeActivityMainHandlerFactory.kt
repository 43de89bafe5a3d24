/*
 * Returns a new Handler on the main looper each time, for posting work onto the UI thread.
 */
package com.network.eight.ui.home

import android.os.Handler
import android.os.Looper

object HomeActivityMainHandlerFactory : () -> Handler {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}
