/*
 * Fetches one episode's detail and sends like or unlike requests over Retrofit, building a new
 * service for each call. Each request runs on the IO scheduler and calls back on the Android main
 * thread. Failures reach the caller as an ErrorBody built by NetworkUtils.errorBodyFor from the
 * server-unreachable string and the thrown error.
 */
package app.callbacks4

import android.content.Context
import app.api.service.AudioService
import app.api.service.ExposedApi
import app.api.service.NetworkUtils
import app.api.service.RetrofitProvider
import app.core.Logger2
import com.network.eight.R
import com.network.eight.model.AudioData
import com.network.eight.model.ErrorBody
import com.network.eight.model.IdRequestBody
import com.network.eight.model.isUserRegistered
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import network.ApiService

class SongApi {

    /**
     * Loads one published episode with its show. Registered users go through the signed-in audio
     * service; everyone else through the exposed API.
     */
    fun loadSongAudio(
        mContext: Context,
        songId: String,
        onSuccess: (AudioData) -> Unit,
        onFailure: (ErrorBody) -> Unit,
    ) {
        // isUserRegistered() is checked on every call, so one SongApi can switch between the
        // signed-in and exposed endpoints from one call to the next.
        val request =
            if (isUserRegistered()) {
                RetrofitProvider().createRetrofit("https://api.example/").create(AudioService::class.java)
                    .getPublishedContentDetail(songId)
            } else {
                RetrofitProvider().createRetrofit("https://exposed-api.example/").create(ExposedApi::class.java)
                    .getExposedContentDetail(songId, null)
            }
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { onSuccess(it) },
            { error ->
                Logger2.logError(error)
                // The error is logged before it is turned into the ErrorBody handed to onFailure.
                onFailure(NetworkUtils.errorBodyFor(mContext.getString(R.string.error_server_unreachable), error))
            }
        )
    }

    /** Likes ([like] true) or unlikes the episode in [body]; [onSuccess] gets the new like count. */
    fun updateLikes(
        mContext: Context,
        like: Boolean,
        body: IdRequestBody,
        onSuccess: (Int) -> Unit,
        onFailure: (ErrorBody) -> Unit,
    ) {
        // This call does not check registration and always goes through ApiService. Only the
        // response's likes count reaches onSuccess.
        RetrofitProvider().createRetrofit("https://api.app.example/").create(ApiService::class.java)
            .likeOrUnlike(if (like) "like" else "unlike", body)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { onSuccess(it.likes) },
                { error -> onFailure(NetworkUtils.errorBodyFor(mContext.getString(R.string.error_server_unreachable), error)) }
            )
    }
}
