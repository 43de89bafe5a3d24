/*
 * Converts the cause of a failed campaign job into a finish message for its property. A timeout,
 * such as the one raised by the delayed campaign job's withTimeout, becomes
 * CAMPAIGN_RENDER_TIMEOUT. Any other cause passes on its localized message, which may be null. The
 * property is then finished with true as the second argument.
 */
package app.personalization

import com.webengage.sdk.android.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.isActive

class JobCompletionHandler(
    private val cause: Throwable,
    private val property: PropertyProcessor,
    private val campaignId: String,
    private val job: Job
) {

    fun run() {
        val message: String?
        if (cause is TimeoutCancellationException) {
            Logger.d(
                "WebEngage-Inline",
                "PropertyProcessor -> Processing for property: ${property.targetViewIdentifier} and campaignId: $campaignId failed with Timeout exception. \n meta-data campaignScope isCancelled: ${property.campaignScope.isActive} job isCancelled: ${job.isCancelled}"
            )
            message = "CAMPAIGN_RENDER_TIMEOUT"
        } else {
            Logger.d(
                "WebEngage-Inline",
                "PropertyProcessor -> Processing for property: ${property.targetViewIdentifier} and campaignId: $campaignId failed with cause: ${cause.localizedMessage}"
            )
            message = cause.localizedMessage
        }
        property.finish(message, true)
    }
}
