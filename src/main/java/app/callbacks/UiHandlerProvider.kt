/*
 * Creates a new Handler bound to the main looper per call.
 */
package app.callbacks

import android.os.Handler
import android.os.Looper

internal object UiHandlerProvider : Function0<Handler> {
  override operator fun invoke(): Handler = Handler(
    Looper.getMainLooper()
  )
}
