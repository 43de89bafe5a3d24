/*
 * Turns a failure into the value handed to onError, choosing its shape by the caseIndex fixed at
 * construction. Most cases log a Throwable, then pass an ErrorBody built from the network-error
 * message and that Throwable. Case 7 also reports the failure to splash-error tracking. Case 10
 * reads an HTTP Response instead of a Throwable. Any index outside 0 to 17 wraps the ErrorBody in
 * a failed GeneralResponse.
 */
package app.callbacks4

import android.content.Context
import app.analytics.trackSplashError
import app.api.service.NetworkUtils
import app.core.Logger
import com.network.eight.R
import com.network.eight.model.ErrorBody
import com.network.eight.model.FollowLiveData
import com.network.eight.model.GeneralResponse
import retrofit2.Response

/**
 * Because it is itself a function type, an instance can be passed wherever an (Any?) -> Unit error
 * callback is expected; caseIndex never changes after construction.
 */
class ErrorHandler3(val onError: (Any?) -> Unit, val context: Context, val caseIndex: Int) : (Any?) -> Unit {

    /**
     * Builds the same object with context listed first; the arguments are only reordered.
     */
    constructor(context: Context, onError: (Any?) -> Unit, caseIndex: Int) : this(onError, context, caseIndex)

    override fun invoke(result: Any?) {
        // Every case except 10 casts result to Throwable, so a non-Throwable value throws
        // ClassCastException there before onError is reached.
        when (caseIndex) {
            0 -> {
                Logger.logError(result as Throwable)
                // Cases 0 to 6, 8, 9 and 11 to 17 all do exactly this: log, then deliver the
                // ErrorBody.
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), result))
            }
            1 -> {
                Logger.logError(result as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), result))
            }
            2 -> {
                Logger.logError(result as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), result))
            }
            3 -> {
                Logger.logError(result as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), result))
            }
            4 -> {
                Logger.logError(result as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), result))
            }
            5 -> {
                Logger.logError(result as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), result))
            }
            6 -> {
                Logger.logError(result as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), result))
            }
            7 -> {
                Logger.logError(result as Throwable)
                // The ErrorBody is built once, so the error code sent to tracking and the one
                // delivered to onError are the same.
                val errorBody: ErrorBody = NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), result)
                // The tracked message is the Throwable's localized message plus a fixed suffix; a
                // null message becomes the text null in the concatenation.
                context.trackSplashError((result as Throwable).localizedMessage + " -> from app version check", errorBody.errorCode)
                onError.invoke(errorBody)
            }
            8 -> {
                Logger.logError(result as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), result))
            }
            9 -> {
                Logger.logError(result as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), result))
            }
            10 -> {
                // Case 10 expects a Response, not a Throwable, and does not log. When its code is 202 or
                // less, onError receives null; otherwise it receives the plain message string, not
                // an ErrorBody.
                if ((result as Response<*>).raw().code <= 202) {
                    onError.invoke(null)
                } else {
                    onError.invoke(context.getString(R.string.errorMsgAPINetwork))
                }
            }
            11 -> {
                Logger.logError(result as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), result))
            }
            12 -> {
                Logger.logError(result as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), result))
            }
            13 -> {
                Logger.logError(result as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), result))
            }
            14 -> {
                Logger.logError(result as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), result))
            }
            15 -> {
                Logger.logError(result as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), result))
            }
            16 -> {
                Logger.logError(result as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), result))
            }
            17 -> {
                Logger.logError(result as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), result))
            }
            else -> {
                Logger.logError(result as Throwable)
                // Any other index, for example 18 or -1, gets a new FollowLiveData used as the
                // GeneralResponse, marked unsuccessful and carrying the ErrorBody as its error.
                val generalResponse: GeneralResponse = FollowLiveData()
                generalResponse.isSuccess = false
                generalResponse.error = NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), result)
                onError.invoke(generalResponse)
            }
        }
    }
}
