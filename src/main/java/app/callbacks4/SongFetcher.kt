/*
 * Loads one song's audio data and hands it to onSuccess, or hands onFailure an ErrorBody when the
 * request fails. Registered users are served by the RSS feed service, queried by episode id. Other
 * users are served by the exposed API, which also receives the stored user id.
 */
package app.callbacks4

import app.api.service.RetrofitProvider
import android.content.Context
import app.api.service.ExposedApi
import app.api.service.NetworkUtils
import app.api.service.RssFeedService
import app.core.EncryptedPrefs
import app.core.Logger2
import com.network.eight.R
import com.network.eight.model.AudioData
import com.network.eight.model.ErrorBody
import com.network.eight.model.isUserRegistered
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class SongFetcher {

    fun fetchSong(
        mContext: Context,
        songId: String,
        onSuccess: (AudioData) -> Unit,
        onFailure: (ErrorBody) -> Unit,
    ) {
        val fetchRssFeed =
            if (isUserRegistered()) {
                RetrofitProvider().createRetrofit("https://service-one.example/").create(
                    RssFeedService::class.java
                ).fetchRssFeed(
                    episodeId = songId,
                )
            } else {
                RetrofitProvider().createRetrofit("https://service-two.example/").create(
                    ExposedApi::class.java
                ).fetchSongData(songId, userId = EncryptedPrefs.getUserId())
            }
        // The request runs on the io scheduler, and both callbacks run on the Android main thread.
        fetchRssFeed.subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(
                { audioData: AudioData? -> onSuccess(audioData!!) },
                { error: Throwable? ->
                    Logger2.logError(error!!)
                    // The failure is logged first, then wrapped by NetworkUtils.errorBodyFor with
                    // the server-unreachable string.
                    onFailure(
                        NetworkUtils.errorBodyFor(
                            mContext.getString(R.string.error_server_unreachable), error
                        )
                    )
                }
        )
    }
}
