/*
 * Creates a new Handler bound to the main looper on each invocation.
 */
package app.callbacks

import android.os.Handler
import android.os.Looper
import kotlin.jvm.functions.Function0

object MainHandlerProvider : Function0<Handler> {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}
