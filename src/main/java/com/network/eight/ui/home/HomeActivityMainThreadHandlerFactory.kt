/*
 * Every call creates a separate Handler tied to the main thread's looper.
 */
package com.network.eight.ui.home

import android.os.Handler
import android.os.Looper

object HomeActivityMainThreadHandlerFactory : () -> Handler {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}
