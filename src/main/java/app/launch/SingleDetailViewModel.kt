/*
 * Holds the state of one content detail screen. loadFromBundle fills contentItem, or an id, from
 * arguments and signals the screen through lazily created LiveData. fetchDetails then loads
 * AudioData through RxJava, handing success to SongStreamerLambda and errors to ResponseHandler.
 * Other methods derive the summary line, the about text with its Read More span and the click
 * payload for playback. Database helpers check the download limit and remove series. Every network
 * subscription goes into one CompositeDisposable that onCleared clears.
 */
package app.launch

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

import app.api.service.RetrofitProvider
import app.api.service.AudioService
import app.api.service.ExposedApi
import app.api.service.NetworkUtils
import app.api.service.NetworkUtils.isNetworkConnected
import app.bundle.getSource
import app.bundle2.getPublishedContentData
import app.callbacks4.ContentApi
import app.core.ContentSource
import app.core.DownloadStatus
import app.core.Logger2
import app.core.StreamType
import app.core.countWords
import app.core.formatCompactInt
import app.core.fromHtml
import app.core.getColorCompat
import app.core.getContentLanguage
import app.core.truncateToThirtyWords
import app.handler.ResponseHandler
import player.audio.SongStreamerLambda

import com.network.eight.R
import com.network.eight.database.EightDatabase
import com.network.eight.model.AudioData
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.SongDataClicked
import com.network.eight.model.isUserRegistered

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.first

class SingleDetailViewModel : ViewModel() {

    var contentItem: PublishedContentListItem? = null
    var parentName: String? = null
    /**
     * Stays unassigned until set from outside. getSongData gives null until then, while direct
     * reads throw.
     */
    lateinit var songData: AudioData
    var streamingType: ContentSource? = null
    var isDetailLoaded: Boolean = false
    val detailRepository by lazy { ContentApi() }
    /**
     * Each MutableLiveData sits inside a Lazy, so callers reach it through .value, which creates
     * it on first use.
     */
    val contentFound = lazy { MutableLiveData<Boolean>() }
    val contentIdLiveData = lazy { MutableLiveData<String>() }
    val playbackState = lazy { MutableLiveData<Any?>() }
    val errorMessage = lazy { MutableLiveData<String>() }
    val readMoreExpanded = lazy { MutableLiveData<Boolean>() }
    val shareStatus = lazy { MutableLiveData<String?>() }
    val downloadLimitLiveData = lazy { MutableLiveData<String?>() }
    private val disposables = CompositeDisposable()

    /**
     * Deletes unconditionally. The emptiness check belongs to callers such as
     * deleteEpisodesAndSeriesIfEmpty.
     */
    fun removeSeriesIfEmpty(context: Context, seriesId: String) {
        EightDatabase.getInstance(context).getDirectoryTypeDao().deleteSeries(seriesId)
    }

    /**
     * Every code other than 3, 2 and 0 maps to NOT_STARTED, including null. For example, 7 gives
     * NOT_STARTED.
     */
    fun toDownloadStatus(integer: Int?) = when (integer) {
        3 -> DownloadStatus.COMPLETED
        2 -> DownloadStatus.IN_PROGRESS
        0 -> DownloadStatus.IN_QUEUE
        1, 4, 5 -> DownloadStatus.NOT_STARTED
        else -> DownloadStatus.NOT_STARTED
    }

    fun fetchDetails(mContext: Context) {
        // When offline, nothing is requested and no error is posted.
        if (mContext.isNetworkConnected()) {
            contentItem?.let {
                Logger2.info("Getting detail of published content")
                val onSuccess = SongStreamerLambda(this, it, mContext)
                val onFailure = ResponseHandler(this, 23)

                // Registered users go through the authenticated API, others through the exposed one
                val request: Single<AudioData> = if (isUserRegistered()) {
                    RetrofitProvider().createRetrofit("https://api.example/")
                        .create(AudioService::class.java)
                        .getPublishedContentDetail(it.id)
                } else {
                    RetrofitProvider().createRetrofit("https://exposed-api.example/")
                        .create(ExposedApi::class.java)
                        .getExposedContentDetail(it.id, getContentLanguage())
                }
                // The request runs on the io scheduler and delivers results on the main thread.
                // Its disposable joins disposables, so onCleared cancels a pending call. Errors
                // reach onFailure as the message NetworkUtils.errorBodyFor builds from the
                // throwable and the something_went_wrong string.
                disposables.add(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        { data -> onSuccess(data) },
                        { error -> onFailure(NetworkUtils.errorBodyFor(mContext.getString(R.string.something_went_wrong), error).errorMessage) }
                ))

            } ?: run {
                // Reached only when connected but contentItem is null.
                errorMessage.value.postValue(mContext.getString(R.string.something_went_wrong))
            }
        }
    }

    /**
     * Returns null if contentItem or songData is missing. Otherwise it wraps the single song in a
     * one-item list at index 0 with StreamType.Single.
     */
    fun buildSongData(contentSource: ContentSource = ContentSource.HOME): SongDataClicked? {
        return contentItem?.let {
            getSongData()?.let { songData ->
                SongDataClicked(
                    arrayListOf(songData),
                    it.name,
                    0,
                    it,
                    null,
                    StreamType.Single,
                    contentSource,
                    it.accessType,
                    it.shortLink,
                    parentName,
                    it.bannerSquare?.md,
                    episodeCount = it.episodeCount
                )
            }
        }
    }

    fun buildDetailSummary(
        mContext: Context,
    ): String {
        // Builds rating, streams and subscribers parts joined by the separator string with three
        // spaces on each side.
        val summary = StringBuilder()

        // Rating
        val ratingText = contentItem?.rating?.let { "$it ${mContext.getString(R.string.rating_suffix)}" }
            ?: mContext.getString(R.string.no_ratings_yet)
        summary.append(ratingText).append("   " + mContext.getString(R.string.subtitle_separator) + "   ")

        // Streams
        val streamsText = contentItem?.let {
            mContext.getString(
                R.string.count_label,
                it.streams.formatCompactInt(),
                mContext.resources.getQuantityString(R.plurals.streams_label, it.streams, it.streams)
            )
        } ?: ""
        summary.append(streamsText).append("   " + mContext.getString(R.string.subtitle_separator) + "   ")

        // Subscribers
        val subscribersText = contentItem?.subscribers?.toInt()?.let {
            mContext.getString(
                R.string.count_label,
                it.formatCompactInt(),
                mContext.resources.getQuantityString(R.plurals.subscribers_label, it, it)
            )
        } ?: mContext.getString(
            R.string.count_label_int,
            0,
            mContext.resources.getQuantityString(R.plurals.subscribers_label, 0, 0)
        )
        summary.append(subscribersText)

        return summary.toString()
    }

    /**
     * The lateinit property already has a JVM getter named getSongData, so this function needs
     * another JVM name to avoid a signature clash.
     */
    @JvmName("songDataOrNull")
    fun getSongData(): AudioData? {
        // isInitialized lets the unassigned case return null instead of throwing.
        return if (::songData.isInitialized) songData else null
    }

    fun buildAboutText(
        b: Context,
    ): SpannableString? {
        // Returns null when contentItem or its about text is null.
        return contentItem?.about?.let { aboutText ->

            // Content other than published records carries HTML
            val processedText: CharSequence = if (contentItem?.contentType != "PUBLISH_RECORD") {
                aboutText.fromHtml()
            } else {
                aboutText
            }

            // Word count of the raw about text
            val wordCount =
                contentItem?.about?.countWords() ?: 0

            // If the word count is greater than 30, truncate and add "Read More"
            if (wordCount > 30) {
                val truncatedText =
                    processedText.truncateToThirtyWords()
                val readMoreText = " ... ${b.getString(R.string.read_more_label)}"

                // Combine truncated text with "Read More"
                val finalText = truncatedText + readMoreText
                val spannableString = SpannableString(finalText)

                // Apply ClickableSpan for "Read More"
                val startIndex = finalText.length - b.getString(R.string.read_more_label).length
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        Logger2.debug("READ MORE CLICKED", "READ")
                        // Expands the text; ReadLessSpan resets the same LiveData to false.
                        readMoreExpanded.value.value = true
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color =
                            getColorCompat(R.color.read_more_link, b)
                        ds.isUnderlineText = false
                    }
                }, startIndex, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                spannableString
            } else {
                // If word count is 30 or below, return processed text
                SpannableString(processedText)
            }
        }
    }

    /**
     * streamingType keeps its old value when no source is stored. parentName is always
     * overwritten, even with null.
     */
    fun restoreState(bundle: Bundle) {
        // API 33 and later use the typed getSource helper; older versions fall back to the
        // deprecated getSerializable.
        val source = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getSource()
        } else {
            @Suppress("DEPRECATION")
            bundle.getSerializable("source") as? ContentSource
        }

        source?.let { streamingType = it }

        parentName = bundle.getString("title")
    }

    /**
     * A parcelled content item takes priority, and the "id" string is only the fallback. Exactly
     * one of contentFound true, an id post or contentFound false is emitted. A null bundle posts
     * nothing.
     */
    fun loadFromBundle(bundle: Bundle?) {
        try {
            bundle?.let {
                var found = false
                val contentItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getPublishedContentData()
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelable("data") as? PublishedContentListItem
                }

                if (contentItem != null) {
                    this.contentItem = contentItem
                    restoreState(it)
                    contentFound.value.postValue(true)
                    found = true
                } else {
                    val id = it.getString("id")
                    if (id != null) {
                        restoreState(it)
                        contentIdLiveData.value.postValue(id)
                        found = true
                    }
                }

                if (!found) {
                    contentFound.value.postValue(false)
                }
            }
        } catch (e: Exception) {
            // Any exception while reading the bundle is logged and reported as not found.
            Logger2.logException(e)
            contentFound.value.postValue(false)
        }
    }


    suspend fun isDownloadLimitAvailable(context: Context): Boolean {
        val downloadCount =
            EightDatabase.getInstance(context).getDirectoryTypeDao().getDownloadCount()
                .first()
        // The limit is 20 stored downloads, so 19 gives true and 20 gives false.
        return downloadCount < 20

    }

    override fun onCleared() {
        // Clearing disposes pending requests so their callbacks cannot reach a cleared view model.
        disposables.clear()
        super.onCleared()
    }
}
