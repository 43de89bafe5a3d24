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
 * Turns a failure into the value handed to onError, chosen by caseIndex. Every case except 10
 * expects a Throwable; any other value throws ClassCastException before onError is called.
 */
class ErrorHandler3(val onError: (Any?) -> Unit, val context: Context, val caseIndex: Int) : (Any?) -> Unit {

    /**
     * Same state as the primary constructor, with context taken first.
     */
    constructor(context: Context, onError: (Any?) -> Unit, caseIndex: Int) : this(onError, context, caseIndex)

    override fun invoke(p0: Any?) {
        when (caseIndex) {
            // Cases 0-6, 8, 9 and 11-17 behave alike: log the throwable, then pass an ErrorBody
            // carrying the network error message. An index outside 0-17 goes to the else branch,
            // which delivers a GeneralResponse instead of an ErrorBody.
            0 -> {
                // Logging comes before the body is built, so the throwable is recorded even if
                // building the body fails.
                Logger.logError(p0 as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), p0))
            }
            1 -> {
                Logger.logError(p0 as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), p0))
            }
            2 -> {
                Logger.logError(p0 as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), p0))
            }
            3 -> {
                Logger.logError(p0 as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), p0))
            }
            4 -> {
                Logger.logError(p0 as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), p0))
            }
            5 -> {
                Logger.logError(p0 as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), p0))
            }
            6 -> {
                Logger.logError(p0 as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), p0))
            }
            7 -> {
                Logger.logError(p0 as Throwable)
                val errorBody: ErrorBody = NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), p0)
                // Case 7 also records a splash error, tagged as coming from the app version check,
                // with the built body's error code. It is recorded before onError runs. A null
                // localizedMessage appears as the text "null" in the tracked message.
                context.trackSplashError((p0 as Throwable).localizedMessage + " -> from app version check", errorBody.errorCode)
                onError.invoke(errorBody)
            }
            8 -> {
                Logger.logError(p0 as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), p0))
            }
            9 -> {
                Logger.logError(p0 as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), p0))
            }
            10 -> {
                // Case 10 expects a Response, not a Throwable, and does not log. When its code is 202 or
                // less, onError receives null; otherwise it receives the plain message string, not
                // an ErrorBody.
                if ((p0 as Response<*>).raw().code <= 202) {
                    onError.invoke(null)
                } else {
                    onError.invoke(context.getString(R.string.errorMsgAPINetwork))
                }
            }
            11 -> {
                Logger.logError(p0 as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), p0))
            }
            12 -> {
                Logger.logError(p0 as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), p0))
            }
            13 -> {
                Logger.logError(p0 as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), p0))
            }
            14 -> {
                Logger.logError(p0 as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), p0))
            }
            15 -> {
                Logger.logError(p0 as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), p0))
            }
            16 -> {
                Logger.logError(p0 as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), p0))
            }
            17 -> {
                Logger.logError(p0 as Throwable)
                onError.invoke(NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), p0))
            }
            else -> {
                Logger.logError(p0 as Throwable)
                // The fallback hands onError a GeneralResponse (built as FollowLiveData) with
                // success false. Its error comes from NetworkUtils, using the message and the
                // throwable.
                val generalResponse: GeneralResponse = FollowLiveData()
                generalResponse.isSuccess = false
                generalResponse.error = NetworkUtils.errorBodyFor(context.getString(R.string.errorMsgAPINetwork), p0)
                onError.invoke(generalResponse)
            }
        }
    }
}
