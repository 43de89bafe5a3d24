/*
 * Turns the result of a failed request into an error object and hands it to callback, with index
 * choosing the message and the handling. Most indices expect a Throwable: they log it through
 * Logger2, build an error with NetworkUtils.errorBodyFor from a string resolved through context,
 * and pass that on. Index 9 instead takes a Retrofit Response and maps its status code into a
 * GeneralResponse. Index 17 may broadcast a logout in place of the callback, and index 19 wraps
 * the error in an IsFollowingResponse. The class is itself a one-argument function, so it can go
 * wherever a (Any?) -> Unit callback is expected.
 */
package app.callbacks4

import android.content.Context
import com.network.eight.R
import com.network.eight.model.ErrorBody
import com.network.eight.model.GeneralResponse
import com.network.eight.model.IsFollowingResponse
import app.core.Logger2
import app.core.sendLogoutBroadcast
import app.api.service.NetworkUtils
import retrofit2.Response

/** Error builders for request callbacks. `context` is captured so we can resolve string resources. */
class ErrorHandler2(
    private val context: Context,
    private val callback: (Any?) -> Unit,
    private val index: Int,
) : (Any?) -> Unit {
    /**
     * Takes callback first but only reorders the arguments and delegates, so both constructors
     * build the same handler.
     */
    constructor(callback: (Any?) -> Unit, context: Context, index: Int) : this(context, callback, index)

    /**
     * Calls callback at most once per call: never when a cast throws, and never when index 17
     * broadcasts a logout.
     */
    override fun invoke(result: Any?) {
        when (index) {
            // result must be a Throwable, or the cast throws before anything is logged or sent.
            0  -> { Logger2.logException(result as Throwable); callback(NetworkUtils.errorBodyFor(context.getString(R.string.something_went_wrong), result)) }
            1  -> { Logger2.logException(result as Throwable); callback(NetworkUtils.errorBodyFor(context.getString(R.string.something_went_wrong), result)) }
            2  -> { Logger2.logException(result as Throwable); callback(NetworkUtils.errorBodyFor(context.getString(R.string.something_went_wrong), result)) }
            3  -> { Logger2.logException(result as Throwable); callback(NetworkUtils.errorBodyFor(context.getString(R.string.something_went_wrong), result)) }
            4  -> { Logger2.logException(result as Throwable); callback(NetworkUtils.errorBodyFor(context.getString(R.string.something_went_wrong), result)) }
            5  -> { Logger2.logException(result as Throwable); callback(NetworkUtils.errorBodyFor(context.getString(R.string.something_went_wrong), result)) }
            6  -> { Logger2.logException(result as Throwable); callback(NetworkUtils.errorBodyFor(context.getString(R.string.something_went_wrong), result)) }
            // Indices 7 and 12 differ from the generic branches only in using the no-internet
            // message.
            7  -> { Logger2.logException(result as Throwable); callback(NetworkUtils.errorBodyFor(context.getString(R.string.no_internet), result)) }
            8  -> { Logger2.logException(result as Throwable); callback(NetworkUtils.errorBodyFor(context.getString(R.string.something_went_wrong), result)) }
            9  -> {
                // Here result must be a Response, so a Throwable passed with index 9 fails this
                // cast.
                val response = result as Response<*>
                // raw() is the underlying OkHttp response, and code is its HTTP status. For
                // example, 401 maps to a fixed ErrorBody carrying that code, while 500 with an
                // error body goes through parseErrorBody.
                val code = response.raw().code
                // Success is 200 through 209 only, so 204 succeeds but 226 takes the error path.
                // If the body is null, a generic error is sent. use closes the body after
                // parsing.
                if (code in 200..209) callback(GeneralResponse(isSuccess = true))
                else if (code == 401) callback(GeneralResponse(ErrorBody(code, context.getString(R.string.status_code_401))))
                else response.errorBody()?.use { body -> callback(GeneralResponse(NetworkUtils.parseErrorBody(body, context.getString(R.string.something_went_wrong)))) }
                    ?: callback(GeneralResponse(ErrorBody(code, context.getString(R.string.something_went_wrong))))
            }
            10 -> { Logger2.logException(result as Throwable); callback(NetworkUtils.errorBodyFor(context.getString(R.string.something_went_wrong), result)) }
            11 -> { Logger2.logException(result as Throwable); callback(NetworkUtils.errorBodyFor(context.getString(R.string.something_went_wrong), result)) }
            12 -> { Logger2.logException(result as Throwable); callback(NetworkUtils.errorBodyFor(context.getString(R.string.no_internet), result)) }
            13 -> { Logger2.logException(result as Throwable); callback(NetworkUtils.errorBodyFor(context.getString(R.string.something_went_wrong), result)) }
            // Index 14 changes only the message, to the retry-loading string.
            14 -> { Logger2.logException(result as Throwable); callback(NetworkUtils.errorBodyFor(context.getString(R.string.please_try_again_to_load_content), result)) }
            15 -> { Logger2.logException(result as Throwable); callback(NetworkUtils.errorBodyFor(context.getString(R.string.something_went_wrong), result)) }
            16 -> { Logger2.logException(result as Throwable); callback(NetworkUtils.errorBodyFor(context.getString(R.string.something_went_wrong), result)) }
            17 -> {
                Logger2.logException(result as Throwable)
                // The 403 test reads errorCode from what errorBodyFor returns, so it depends on
                // how that method derives a code from the Throwable.
                val errorBody = NetworkUtils.errorBodyFor(context.getString(R.string.response_failed), result)
                // On 403 the logout broadcast is sent with true and callback is skipped, so the
                // caller receives no error object for that case.
                if (errorBody.errorCode == 403) sendLogoutBroadcast(context, true)
                else callback(errorBody)
            }
            18 -> { Logger2.logException(result as Throwable); callback(NetworkUtils.errorBodyFor(context.getString(R.string.something_went_wrong), result)) }
            19 -> {
                Logger2.logException(result as Throwable)
                // Declared as GeneralResponse but built as IsFollowingResponse, so a caller that
                // casts to IsFollowingResponse still gets that type, with error set and isSuccess
                // false.
                val response: GeneralResponse = IsFollowingResponse()
                response.error = NetworkUtils.errorBodyFor(context.getString(R.string.something_went_wrong), result)
                response.isSuccess = false
                callback(response)
            }
            else -> {
                // Ignores result and logs nothing. Any unlisted index, including negative ones, lands
                // here.
                val errorMessage = context.getString(R.string.something_went_wrong)
                // Only the message is named, so the code and any other fields of ErrorBody take
                // their defaults.
                callback(GeneralResponse(ErrorBody(errorMessage = errorMessage)))
            }
        }
    }
}
