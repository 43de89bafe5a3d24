/*
 * Returns a fresh main-thread Handler per call, like MainHandlerProvider.
 */
package app.callbacks

import android.os.Handler
import android.os.Looper
import kotlin.jvm.functions.Function0

object MainHandlerSupplier : Function0<Handler> {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}
