/*
 * Loads the Shows tab's server-driven sections as the section list sorted by index, each section
 * paired with its own data. isLoading is true from the request until either the result or the
 * error arrives, and a failure becomes a message in mErrorMessage. AlbumRepo uses the same service
 * to fetch one item's audio, passing the result or an ErrorBody to the caller's handlers on the
 * main thread.
 */
package com.network.eight.adapters

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.service.AudioService
import app.api.service.NetworkUtils
import app.api.service.RetrofitProvider
import app.core.SingleLiveEvent
import app.homeui.ObjectsToCompare
import com.network.eight.R
import com.network.eight.model.AudioData
import com.network.eight.model.ChildClickedModel
import com.network.eight.model.ErrorBody
import com.network.eight.model.SongDataClicked
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The Shows tab's server-driven sections: the section list, then each section's items in order.
 * Section clicks come back through childClicked and songDataClicked.
 */
class ServerDrivenUIAdapterViewModel : ViewModel() {
    /**
     * Replaced as a whole list on each successful fetch, in ascending section index order.
     */
    val mideNexItems = MutableLiveData<ArrayList<ObjectsToCompare>>()
    val isLoading = MutableLiveData<Boolean>()
    val childClicked = SingleLiveEvent<ChildClickedModel>()
    val songDataClicked = SingleLiveEvent<SongDataClicked>()
    val mToastMessage = SingleLiveEvent<String>()
    val mErrorMessage = SingleLiveEvent<String>()
    val albumRepo = AlbumRepo()

    /**
     * Built on first use and shared by fetchMideNexList and AlbumRepo.
     */
    private val api by lazy { RetrofitProvider().createRetrofit("https://api.example/").create(AudioService::class.java) }

    fun fetchMideNexList(context: Context) {
        isLoading.value = true
        // concatMapSingle fetches one section at a time in sorted order, so the list keeps that
        // order; a single failed section fails the whole load and no partial list is published.
        api.fetchMideNexList()
            .flatMap { sections ->
                Observable.fromIterable(sections.sortedBy { it.index })
                    .concatMapSingle { section -> api.fetchMideNexData(section.dataSourceUrl).map { ObjectsToCompare(section, it) } }
                    .toList()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                isLoading.value = false
                mideNexItems.value = ArrayList(it)
            }, {
                isLoading.value = false
                // errorBodyFor receives the fallback "something went wrong" text together with the
                // error, and its message is the only thing published.
                mErrorMessage.setValue(NetworkUtils.errorBodyFor(context.getString(R.string.something_went_wrong), it).errorMessage)
            })
    }

    /** Fetches a section child's audio by its id. */
    inner class AlbumRepo {
        /**
         * type is accepted but not read.
         */
        @Suppress("UNUSED_PARAMETER")
        fun fetchAudioData(
            context: Context,
            id: String,
            type: String,
            resultHandler: (AudioData) -> Unit,
            errorHandler: (ErrorBody) -> Unit,
        ) {
            api.getPublishedContentDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultHandler) { errorHandler(NetworkUtils.errorBodyFor(context.getString(R.string.something_went_wrong), it)) }
        }
    }
}
