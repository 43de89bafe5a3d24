/*
 * Logs a stream error and, while the owning DateRange's requestObserver exists and is not
 * disposed, reports it through onError as an ErrorBody built from the server-unreachable string.
 */
package app.callbacks4

import android.content.Context
import app.api.service.NetworkUtils
import app.core.Logger2
import com.network.eight.R
import com.network.eight.model.ErrorBody

class ErrorReporter(
    private val owner: DateRange,
    private val onError: (ErrorBody) -> Unit,
    private val context: Context,
    mode: Int,
) : Function1<Throwable?, Unit> {
    /**
     * Behaves like ErrorHandler's non-zero mode: logs, then reports only when requestObserver
     * exists and is not disposed.
     */
    override fun invoke(error: Throwable?) {
        // A null error throws here, so nothing is logged or reported.
        Logger2.logError(error!!)
        owner.requestObserver?.let { field ->
            if (!field.isDisposed) {
                onError(
                    NetworkUtils.errorBodyFor(
                        context.getString(R.string.error_server_unreachable), error
                    )
                )
            }
        }
    }
}
