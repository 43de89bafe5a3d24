/*
 * Holds the genre and id that pick related shows, plus the live data a screen observes for the
 * result and for errors. ContentApiLive.fetch does the network work: it builds a Retrofit service,
 * runs getMoreLikeThis on the IO scheduler and hands either the response or an error message to
 * its two callbacks on the main thread. fetch never writes to the live data here, so the caller's
 * callbacks must do that.
 */
package com.network.eight.ui.home.menuFragments.shows.viewModels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.service.ExposedApi
import app.api.service.NetworkUtils
import app.api.service.RetrofitProvider
import com.network.eight.R
import com.network.eight.model.MoreLikeThisResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/** The more-like-this tab: shows of the same genre as the one in contentId. */
class MoreLikeThisViewModel : ViewModel() {
    var contentGenre = ""
    var contentId = ""
    val moreLikeThisResponse = MutableLiveData<Pair<Boolean, MoreLikeThisResponse?>>()
    val errorMessage = MutableLiveData<String>()
    val contentApiLive = ContentApiLive()

    class ContentApiLive {
        fun fetch(
            context: Context,
            genre: String,
            id: String,
            onSuccess: (MoreLikeThisResponse) -> Unit,
            onError: (String) -> Unit,
        ) {
            // A new Retrofit instance and service are built on every call, and the Disposable
            // returned by subscribe is not kept.
            RetrofitProvider().createRetrofit("https://exposed-api.example/").create(ExposedApi::class.java)
                .getMoreLikeThis(genre, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess) {
                    // The localized fallback text and the throwable go to
                    // NetworkUtils.errorBodyFor, and only the resulting errorMessage reaches
                    // onError.
                    onError(NetworkUtils.errorBodyFor(context.getString(R.string.something_went_wrong), it).errorMessage)
                }
        }
    }
}
