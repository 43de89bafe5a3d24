/*
 * Converts the outcome of a network call into the value that one callback expects, with type
 * choosing the branch. Most Throwable branches log the error, wrap it with
 * NetworkUtils.errorBodyFor and a fallback message, and pass that error body on. They differ only
 * in the message string, in whether logging happens, or, for type 11, in passing the bare message.
 * Type 13 handles 401 and 403 itself instead of calling back. The else branch maps a Retrofit
 * Response to a GeneralResponse.
 */
package app.callbacks4

import android.content.Context
import android.content.Intent
import app.api.service.NetworkUtils
import app.core.EncryptedPrefs
import app.core.Logger2
import app.core.sendLogoutBroadcast
import com.network.eight.R
import com.network.eight.model.GeneralResponse
import kotlin.jvm.internal.Lambda
import retrofit2.Response

// type selects which branch runs; 13 handles blocked and logged-out users
class ApiErrorHandler(private val callback: Function1<Any?, Any?>, private val context: Context, private val type: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * The two-argument constructor always selects type 13 and takes the context first.
     */
    constructor(context: Context, callback: Function1<Any?, Any?>) : this(callback, context, 13)

    /**
     * Always returns Unit; whatever callback returns is ignored.
     */
    override fun invoke(result: Any?): Any {
        // Types 0 to 13 expect a Throwable and the else branch expects a Response; any other
        // argument throws ClassCastException.
        when (type) {
            0 -> {
                val error = result as Throwable
                Logger2.logException(error)
                    callback(
                        NetworkUtils.errorBodyFor(
                            context.getString(R.string.something_went_wrong_err_msg),
                            error
                        )
                    )
            }
            // Types 0 to 4 and 6 to 9 behave the same way: log, wrap with the generic message,
            // call back; editing one does not change the others.
            1 -> {
                val error = result as Throwable
                Logger2.logException(error)
                callback(
                    NetworkUtils.errorBodyFor(
                        context.getString(R.string.something_went_wrong_err_msg),
                        error
                    )
                )
            }
            2 -> {
                val error = result as Throwable
                Logger2.logException(error)
                callback(
                    NetworkUtils.errorBodyFor(
                        context.getString(R.string.something_went_wrong_err_msg),
                        error
                    )
                )
            }
            3 -> {
                val error = result as Throwable
                Logger2.logException(error)
                callback(
                    NetworkUtils.errorBodyFor(
                        context.getString(R.string.something_went_wrong_err_msg), error
                    )
                )
            }
            4 -> {
                val error = result as Throwable
                Logger2.logException(error)
                callback(
                    NetworkUtils.errorBodyFor(
                        context.getString(R.string.something_went_wrong_err_msg),
                        error
                    )
                )
            }
            // Type 5 uses the no-internet message instead of the generic one.
            5 -> {
                val error = result as Throwable
                Logger2.logException(error)
                callback(
                    NetworkUtils.errorBodyFor(
                        context.getString(R.string.no_internet),
                        error
                    )
                )
            }
            6 -> {
                val error = result as Throwable
                Logger2.logException(error)
                callback(
                    NetworkUtils.errorBodyFor(
                        context.getString(R.string.something_went_wrong_err_msg),
                        error
                    )
                )
            }
            7 -> {
                val error = result as Throwable
                Logger2.logException(error)
                callback(
                    NetworkUtils.errorBodyFor(
                        context.getString(R.string.something_went_wrong_err_msg),
                        error
                    )
                )
            }
            8 -> {
                val error = result as Throwable
                Logger2.logException(error)
                callback(
                    NetworkUtils.errorBodyFor(
                        context.getString(R.string.something_went_wrong_err_msg), error
                    )
                )
            }
            9 -> {
                val error = result as Throwable
                Logger2.logException(error)
                    callback(
                        NetworkUtils.errorBodyFor(
                            context.getString(R.string.something_went_wrong_err_msg),
                            error
                        )
                    )

            }
            // Type 10 uses the message for failing to load details.
            10 -> {
                val error = result as Throwable
                Logger2.logException(error)
                callback(
                    NetworkUtils.errorBodyFor(
                        context.getString(R.string.error_loading_details),
                        error
                    )
                )
            }
            11 -> {
                val error = result as Throwable
                Logger2.logException(error)
                // Type 11 passes a plain String, not an error body, so its callback must accept a
                // String.
                callback(context.getString(R.string.something_went_wrong_err_msg))

            }
            12 -> {
                // Type 12 wraps the error like the others but does not log it.
                val error = result as Throwable
                callback(
                    NetworkUtils.errorBodyFor(
                        context.getString(R.string.something_went_wrong_err_msg), error
                    )
                )
            }
            13 -> {
                val error = result as Throwable
                Logger2.logException(error)
                    val errorBody =
                        NetworkUtils.errorBodyFor(context.getString(R.string.something_went_wrong_err_msg), error)
                  // Only codes other than 401 and 403 reach callback, so for those two the caller
                  // gets no reply through it.
                  if(errorBody.errorCode == 401)
                  {
                      // The flag is stored before the broadcast goes out, so a receiver that reads
                      // it on delivery sees true.
                      EncryptedPrefs.putBoolean("userBlocked",true)
                      val intent =
                          Intent("blockedUser")
                      // setPackage keeps the broadcast inside this app.
                      intent.setPackage(context.packageName)
                      context.sendBroadcast(intent)

                  }else if(errorBody.errorCode == 403)
                  {
                      sendLogoutBroadcast(context, true)

                  }else{

                      callback(
                          errorBody
                      )
                  }
            }
            else -> {
                val response = result as Response<*>
                // Success is any raw code from 200 to 209, e.g. 201 or 204; 210 or 404 take the
                // error path.
                if (response.raw().code in 200..209) {
                    callback(GeneralResponse(isSuccess = true))
                } else {
                    // With no error body the callback is never called; use closes the body after
                    // parsing, even if parsing throws.
                    response.errorBody()?.use {
                        val errorBody =
                            NetworkUtils.parseErrorBody(
                                it,
                                context.getString(R.string.server_error)
                            )
                        // The parsed error, with the server error message as fallback, is wrapped
                        // in a GeneralResponse.
                        callback(GeneralResponse(errorBody))
                    }
                }
            }
        }
        return Unit
    }
}
