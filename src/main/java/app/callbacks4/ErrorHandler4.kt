/*
 * Turns a Throwable from a failed request into the result type that one callback expects, with
 * type choosing the branch. Types 0, 1 and 3 to 10 hand over the ErrorBody built by
 * NetworkUtils.errorBodyFor with the generic message. Type 2 wraps that body in a GeneralResponse,
 * and every other type wraps it in a failed FollowLiveData. Type 0 also logs the localized message
 * under a tag, and type 10 skips the exception log.
 */
package app.callbacks4

import android.content.Context
import app.api.service.NetworkUtils
import app.core.Logger2
import com.network.eight.R
import com.network.eight.model.FollowLiveData
import com.network.eight.model.GeneralResponse
import kotlin.jvm.internal.Lambda

// type selects which error branch runs
class ErrorHandler4(private val callback: Function1<Any?, Any?>, private val context: Context, private val type: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * This constructor always selects type 11, the else branch, so the callback receives a
     * FollowLiveData.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(context: Context, callback: Function1<*, *>) : this(callback as Function1<Any?, Any?>, context, 11)

    /**
     * Always returns Unit, and any value callback returns is dropped.
     */
    override fun invoke(failure: Any?): Any {
        // Every branch expects failure to be a Throwable, and any other value throws
        // ClassCastException. Most branches log the error, wrap it with the generic fallback
        // message and pass it to callback.
        when (type) {
            0 -> {
                val error = failure as Throwable
                // The tagged line goes out before the stack trace is logged; a null
                // localizedMessage prints as null.
                Logger2.logWithTag("TRUE CALLER TOKEN ERROR ${error.localizedMessage}", "TRUE")
                Logger2.logException(error)
                callback(
                    NetworkUtils.errorBodyFor(
                        context.getString(R.string.something_went_wrong_err_msg), error
                    )
                )
            }
            // Branches 1 and 3 to 9 behave the same way, so a change meant for all of them must be
            // made in each.
            1 -> {
                val error = failure as Throwable
                Logger2.logException(error)
                val errorBody = NetworkUtils.errorBodyFor(
                    context.getString(R.string.something_went_wrong_err_msg), error
                )
                callback(errorBody)
            }
            2 -> {
                val error = failure as Throwable
                Logger2.logException(error)
                // Type 2 wraps the error body in a GeneralResponse, so its callback takes that
                // type rather than an ErrorBody.
                val errorModel =
                    GeneralResponse(
                        NetworkUtils.errorBodyFor(
                            context.getString(R.string.something_went_wrong_err_msg), error
                        )
                    )
                callback(errorModel)
            }
            3 -> {
                val error = failure as Throwable
                Logger2.logException(error)
                val errorBody = NetworkUtils.errorBodyFor(
                    context.getString(R.string.something_went_wrong_err_msg), error
                )
                callback(errorBody)
            }
            4 -> {
                val error = failure as Throwable
                Logger2.logException(error)
                val errorBody = NetworkUtils.errorBodyFor(
                    context.getString(R.string.something_went_wrong_err_msg), error
                )
                callback(errorBody)
            }
            5 -> {
                val error = failure as Throwable
                Logger2.logException(error)
                val errorBody = NetworkUtils.errorBodyFor(
                    context.getString(R.string.something_went_wrong_err_msg),
                    error
                )
                callback(errorBody)
            }
            6 -> {
                val error = failure as Throwable
                Logger2.logException(error)
                val errorBody = NetworkUtils.errorBodyFor(
                    context.getString(R.string.something_went_wrong_err_msg), error
                )
                callback(errorBody)
            }
            7 -> {
                val error = failure as Throwable
                Logger2.logException(error)
                val errorBody = NetworkUtils.errorBodyFor(
                    context.getString(R.string.something_went_wrong_err_msg), error
                )
                callback(errorBody)
            }
            8 -> {
                val error = failure as Throwable
                Logger2.logException(error)
                val errorBody = NetworkUtils.errorBodyFor(
                    context.getString(R.string.something_went_wrong_err_msg), error
                )
                callback(errorBody)
            }
            9 -> {
                val error = failure as Throwable
                Logger2.logException(error)
                val errorModel =
                    NetworkUtils.errorBodyFor(
                        context.getString(R.string.something_went_wrong_err_msg), error
                    )
                callback(errorModel)
            }
            10 -> {
                // Type 10 does not log the exception, unlike the other branches.
                val error = failure as Throwable
                val errorBody = NetworkUtils.errorBodyFor(
                    context.getString(R.string.something_went_wrong_err_msg),
                    error
                )
                callback(errorBody)
            }
            else -> {
                // Reached by 11 and by any type outside 0 to 10, including negative values.
                val error = failure as Throwable
                Logger2.logException(error)
                val followResponse = FollowLiveData()
                // The result is marked failed and given the error, so a receiver checking
                // isSuccess finds the reason in error.
                followResponse.isSuccess = false
                followResponse.error = NetworkUtils.errorBodyFor(
                    context.getString(R.string.something_went_wrong_err_msg), error
                )
                callback(followResponse)
            }
        }
        return Unit
    }
}
