/*
 * Manages a series' episode list and its offline-download records. fetchEpisodes loads one page at
 * a time and keeps lastEvaluatedKey and hasMoreItems between calls, so each call continues from
 * the previous page. Results and errors go to LiveData fields. The download methods write to and
 * read from the local database on the IO dispatcher. When a series loses its last downloaded
 * episode, its row is deleted and downloadLimitLiveData is told.
 */
package app.midenex

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.service.AudioService
import app.api.service.ExposedApi
import app.api.service.NetworkUtils
import app.api.service.RssFeedService
import app.callbacks4.ClearFieldTask2
import app.callbacks4.ContentApi
import app.core.ContentType
import app.core.EncryptedPrefs
import app.core.Logger2
import app.core.SortOrder
import app.core.encodeLastKey
import com.network.eight.R
import com.network.eight.database.EightDatabase
import com.network.eight.database.entity.MyDownloadsEntity
import com.network.eight.database.entity.MyEpisodeDownloadsEntity
import com.network.eight.model.AudioData
import com.network.eight.model.AudioListResponse
import com.network.eight.model.ErrorBody
import com.network.eight.model.LastEvaluatedKey
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.isUserRegistered
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.api.service.RetrofitProvider

class EpisodesViewModel : ViewModel() {

    /**
     * Paging cursor from the last response. Nothing in this class resets it, so a caller that
     * wants to start over must set it back to null.
     */
    var lastEvaluatedKey: LastEvaluatedKey? = null
    /**
     * Goes false once a response has no key or scanned fewer than 15 items. After that, every
     * fetchEpisodes call only posts the no-data error.
     */
    var hasMoreItems = true
    private val repository: ContentApi by lazy { ContentApi() }
    val episodesLiveData: MutableLiveData<AudioListResponse> by lazy { MutableLiveData() }
    val downloadLimitLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val errorLiveData: MutableLiveData<String?> by lazy { MutableLiveData<String?>() }
    val statusLiveData: MutableLiveData<Any> by lazy {
        MutableLiveData()
    }

    /**
     * Runs the DAO call on the caller's thread. Inside this class it is only called from an
     * IO-dispatched coroutine.
     */
    fun deleteSeriesFromDatabase(mContext: Context, seriesId: String) {
        val eightDb = EightDatabase.getInstance(mContext)
        eightDb.getDirectoryTypeDao().deleteSeries(seriesId)
    }


    fun createEntryToDownload(
        seriesData: PublishedContentListItem,
        mContext: Context,
        episodeData: AudioData
    ) {
        // Each async is awaited before the next one starts, so the three writes run strictly in
        // order: series row, then episode row, then refreshing the series' download time.
        viewModelScope.launch(Dispatchers.IO) {
            async {
                val myDownloadsEntity = MyDownloadsEntity(
                    seriesData.id,
                    seriesData.parentEntity,
                    System.currentTimeMillis()
                )
                val eightDb = EightDatabase.getInstance(mContext)
                eightDb.getDirectoryTypeDao().insertDownload(myDownloadsEntity)
            }.await()

            async {
                val myEpisodeDownloadEntity = MyEpisodeDownloadsEntity(
                    episodeData.songId,
                    seriesData.id,
                    episodeData.giveEpisodeEntity()
                )
                val eightDb = EightDatabase.getInstance(mContext)
                eightDb.getDirectoryTypeDao().insertEpisodeDownload(myEpisodeDownloadEntity)
            }.await()

            async {
                val eightDb = EightDatabase.getInstance(mContext)
                eightDb.getDirectoryTypeDao()
                    .updateDownloadTime(System.currentTimeMillis(), seriesData.id)
            }.await()
        }
    }


fun deleteEpisodesAndSeriesIfEmpty(mContext: Context, parentId: String, episodeId: String) {
    viewModelScope.launch(Dispatchers.IO) {
        val eightDb = EightDatabase.getInstance(mContext)
        // The episode is deleted before counting, so a count of zero means this was the series'
        // last downloaded episode.
        eightDb.getDirectoryTypeDao().deleteEpisode(parentId, episodeId)

        // first() takes one emission from the count Flow instead of observing it.
        val episodeCount = EightDatabase.getInstance(mContext).getDirectoryTypeDao()
            .getEpisodeCount(parentId).first()

            Logger2.log("CurrentEpisodeCount", episodeCount.toString())

            if (episodeCount == 0) {
                deleteSeriesFromDatabase(mContext, parentId)
                // postValue is used because this runs on an IO thread, where setting value
                // directly is not allowed.
                downloadLimitLiveData.postValue(true)
            }
        }

    }

    fun fetchEpisodes(
        mContext: Context,
        seriesId: String,
        contentType: String?,
        sortOrder: SortOrder
    ) {


        if (hasMoreItems) {
            // Captured once so all request branches encode the same cursor even if the field
            // changes.
            val lastKey = lastEvaluatedKey
            if (NetworkUtils.isNetworkConnected(mContext)) {

                // A null contentType falls back to PUBLISH_RECORD. A string matching no enum name
                // makes valueOf throw.
                val contentTypeEnum: ContentType =
                    ContentType.valueOf(contentType ?: ContentType.PUBLISH_RECORD.name)

                val onSuccess: (AudioListResponse) -> Unit = { response ->
                    if (response.items.isNotEmpty()) {
                        // Setting value directly relies on observeOn below delivering this
                        // callback on the main thread.
                        episodesLiveData.value = response
                    } else {
                        // An empty page is still reported as no data, but the cursor below is
                        // updated anyway.
                        errorLiveData.value = mContext.getString(R.string.no_data_error)
                    }

                    if (response.lastEvaluatedKey == null) {
                        hasMoreItems = false
                    } else {
                        lastEvaluatedKey = response.lastEvaluatedKey
                        // Reads as scannedCount >= 15. For example, 12 scanned gives false and
                        // stops paging, while 15 scanned keeps it going.
                        hasMoreItems =
                            response.scannedCount < 15 != true
                    }
                }
                val onError: (ErrorBody) -> Unit = { error ->
                    errorLiveData.value = error.errorMessage
                }

                // Registered users go through the authenticated API, guests through the public one
                val request = if (isUserRegistered()) {
                    // Registered users get separate services for published records and feeds. Only
                    // the published-record call sends sortOrder.
                    if (contentTypeEnum == ContentType.PUBLISH_RECORD) {
                        RetrofitProvider().createRetrofit("https://api.backend.example/")
                            .create(AudioService::class.java)
                            .getSeriesEpisodes(
                                seriesId,
                                sortOrder.value,
                                if (lastKey != null) encodeLastKey(lastKey) else null,
                                15
                            )
                    } else {
                        RetrofitProvider().createRetrofit("https://api.backend.example/")
                            .create(RssFeedService::class.java)
                            .getFeedEpisodes(
                                seriesId,
                                if (lastKey != null) encodeLastKey(lastKey) else null,
                                15
                            )
                    }
                } else if (contentTypeEnum == ContentType.PUBLISH_RECORD) {
                    // Guest calls send the stored user ID instead of a sort order. Both guest
                    // branches ignore sortOrder.
                    RetrofitProvider().createRetrofit("https://public-api.backend.example/")
                        .create(ExposedApi::class.java)
                        .getSeriesEpisodes(
                            seriesId,
                            EncryptedPrefs.getUserId(),
                            if (lastKey != null) encodeLastKey(lastKey) else null,
                            15
                        )
                } else {
                    RetrofitProvider().createRetrofit("https://public-api.backend.example/")
                        .create(ExposedApi::class.java)
                        .getFeedEpisodes(
                            seriesId,
                            EncryptedPrefs.getUserId(),
                            if (lastKey != null) encodeLastKey(lastKey) else null,
                            15
                        )
                }

                // Disposing the previous subscription first keeps at most one request alive, so a
                // stale page cannot overwrite a newer one.
                repository.disposable?.dispose()
                // subscribeOn runs the network call on the IO scheduler. observeOn moves both
                // callbacks to the main thread.
                repository.disposable = request
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnDispose(ClearFieldTask2(repository, 0))
                    .subscribe({ onSuccess(it) }, { e ->
                        Logger2.logError(e)
                        // Any failure becomes an ErrorBody built from the generic message and the
                        // throwable, then goes through onError to errorLiveData.
                        onError(NetworkUtils.errorBodyFor(mContext.getString(R.string.something_went_wrong), e))
                    })
            } else {
                // When there is no connection, no request is made and the paging state stays
                // unchanged.
                errorLiveData.value = mContext.getString(R.string.connection_error)
            }
        } else {
            errorLiveData.value = mContext.getString(R.string.no_data_error)
        }
    }

    /**
     * Reads the current download count once. For example, 19 downloads returns true and 20 or more
     * returns false.
     */
    suspend fun isDownloadLimitAvailable(context: Context): Boolean {
        val currentDownloads =
            EightDatabase.getInstance(context).getDirectoryTypeDao().getDownloadCount()
                .first()
        if (currentDownloads >= 20) {
            return false
        }
        return true
    }

    override fun onCleared() {
        // Cancels any pending request so its callbacks do not write to LiveData after the
        // ViewModel is cleared.
        repository.disposable?.dispose()
        super.onCleared()
    }


}
