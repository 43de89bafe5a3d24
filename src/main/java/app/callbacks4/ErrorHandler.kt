/*
 * Turns a stream error into a logged exception and, while the owning DateRange still has a live
 * observer, into an ErrorBody passed to onError. Mode 0 watches carouselObserver and also logs
 * that observer's disposal state under the CAROUSEL tag; any other mode watches requestObserver.
 * In both modes the ErrorBody is built by NetworkUtils.errorBodyFor from the server-unreachable
 * string and the throwable.
 */
package app.callbacks4

import android.content.Context
import app.api.service.NetworkUtils
import app.core.Logger2
import com.network.eight.R
import com.network.eight.model.ErrorBody

class ErrorHandler(
    private val owner: DateRange,
    private val onError: (ErrorBody) -> Unit,
    private val context: Context,
    private val mode: Int,
) : Function1<Throwable?, Unit> {
    override fun invoke(error: Throwable?) {
        when (mode) {
            0 -> {
                // A null error throws NullPointerException here, before anything is logged.
                val throwable = error!!
                Logger2.logWithTag(
                    "EXCEPTION ${owner.carouselObserver?.isDisposed} :: ${throwable.localizedMessage}",
                    "CAROUSEL"
                )
                Logger2.logError(throwable)
                // With no carousel observer nothing is reported. A disposed observer is only logged.
                owner.carouselObserver?.let { field ->
                    if (field.isDisposed) {
                        return@let
                    } else {
                        onError(
                            NetworkUtils.errorBodyFor(
                                context.getString(R.string.error_server_unreachable), throwable
                            )
                        )
                    }
                }
            }

            else -> {
                // Unlike mode 0, no tagged message is written here; only the throwable itself is
                // logged.
                val throwable = error!!
                Logger2.logError(throwable)
                // The error is reported only while the observer exists and is not disposed. Otherwise
                // it is only logged.
                owner.requestObserver?.let { field ->
                    if (!field.isDisposed) {
                        onError(
                            NetworkUtils.errorBodyFor(
                                context.getString(R.string.error_server_unreachable), throwable
                            )
                        )
                    }
                }
            }
        }
    }
}
