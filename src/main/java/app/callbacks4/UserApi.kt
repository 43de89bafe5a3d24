/*
 * Sends user registration and profile updates through Retrofit and RxJava, running each request on
 * the io scheduler and handling the result on the main thread. Both methods build a fresh Retrofit
 * instance for their base URL and map raw status 200 to 209 to a successful GeneralResponse. Other
 * error bodies are parsed with a generic fallback message, and transport failures are logged and
 * wrapped the same way. The methods differ in how 401 is handled: registration reports it to
 * onComplete, while an update sends a logout broadcast for 401 or 403 instead of calling back.
 */
package app.callbacks4

import android.content.Context
import app.api.service.NetworkUtils
import app.api.service.RetrofitProvider
import app.api.service.UserService
import app.core.EncryptedPrefs
import app.core.Logger2
import app.core.sendLogoutBroadcast
import com.network.eight.R
import com.network.eight.model.ErrorBody
import com.network.eight.model.GeneralResponse
import com.network.eight.model.RegisterRequestBody
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class UserApi {
    fun registerUser(
        context: Context,
        userRegisterRequestBody: RegisterRequestBody,
        onComplete: Function1<GeneralResponse, Unit>
    ) {

        // The stored user id is written into the caller's body as guestId before sending, so the
        // passed object is changed.
        userRegisterRequestBody.guestId = EncryptedPrefs.getUserId()

        RetrofitProvider().createRetrofit("https://accounts.example/")
            .create(UserService::class.java)
            .updateRegistration(userRegisterRequestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    { requestResult ->
                        if (requestResult.raw().code in 200..209) {
                            // Both flags are stored before onComplete runs, so the callback
                            // already sees the user as registered and logged in.
                            EncryptedPrefs.putBoolean("isUserRegistered", true)
                            EncryptedPrefs.putBoolean("isUserLoggedIn", true)
                            onComplete(GeneralResponse(isSuccess = true))
                        } else if (requestResult.raw().code == 401) {

                            // A 401 is reported with its status code and the session expired
                            // message; no logout is triggered here.
                            onComplete(
                                GeneralResponse(
                                    ErrorBody(
                                        requestResult.raw().code,
                                        context.getString(R.string.session_expired2)
                                    )
                                )
                            )
                        } else {
                            // If the response has no error body, onComplete is never called for
                            // this outcome.
                            requestResult.errorBody()?.use {
                                onComplete(
                                    GeneralResponse(
                                        error = NetworkUtils.parseErrorBody(
                                            it,
                                            context.getString(R.string.something_went_wrong_err_msg)
                                        )
                                    )
                                )
                            }
                        }
                    },
                    {
                        // Errors thrown by the request, such as a failed connection, reach this
                        // lambda instead of a Response.
                        Logger2.logException(it)
                        onComplete(
                            GeneralResponse(
                                error = NetworkUtils.errorBodyFor(
                                    context.getString(R.string.something_went_wrong_err_msg),
                                    it
                                )
                            )
                        )
                    }
            )
    }

    /**
     * onComplete may be null; every invocation goes through ?.invoke, so passing null just ignores
     * the result.
     */
    fun updateUser(
        context: Context,
        body: RegisterRequestBody,
        onComplete: Function1<GeneralResponse, Unit>?
    ) {

        Logger2.log("Updating user data $body")

        RetrofitProvider()
            .createRetrofit("https://profiles.example/")
            .create(UserService::class.java)
            .updateMisc(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    { requestResult ->
                        if (requestResult.raw().code in 200..209) {
                            onComplete?.invoke(GeneralResponse(isSuccess = true))
                        } else if (requestResult.raw().code == 401 || requestResult.raw().code == 403) {
                            // For 401 or 403 the user is logged out by broadcast, and onComplete
                            // is not invoked.
                            sendLogoutBroadcast(context, true)
                        } else {
                            requestResult.errorBody()?.use {
                                onComplete?.invoke(
                                    GeneralResponse(
                                        error = NetworkUtils.parseErrorBody(
                                            it,
                                            context.getString(R.string.something_went_wrong_err_msg)
                                        )
                                    )
                                )
                            }
                        }
                    },
                    {

                        Logger2.logException(it)
                        onComplete?.invoke(
                            GeneralResponse(
                                error = NetworkUtils.errorBodyFor(
                                    context.getString(R.string.something_went_wrong_err_msg),
                                    it
                                )
                            )
                        )
                    }
            )
    }
}
