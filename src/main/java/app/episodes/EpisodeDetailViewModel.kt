/*
 * Holds one episode and its show, both read from the fragment's arguments, and loads the show's
 * cast over the network. loadFromBundle must be called before anything reads audioData or
 * seriesData, since both are lateinit. loadCast publishes either a list of cast rows to castList
 * or a text to castMessage.
 */
package app.episodes

import android.content.Context
import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.service.ExposedApi
import app.api.service.NetworkUtils
import app.api.service.RetrofitProvider
import app.core.ContentSource
import app.core.SingleLiveEvent
import app.core.resolveContentKind
import com.network.eight.R
import com.network.eight.model.AudioData
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.SongDataClicked
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * One episode of a show, handed over as data (the episode), arg1 (the show) and title, with the
 * show's cast.
 */
class EpisodeDetailViewModel : ViewModel() {
    lateinit var audioData: AudioData
    lateinit var seriesData: PublishedContentListItem
    var title: String? = null
    val castList = MutableLiveData<ArrayList<DetailCommentAdapterData>>()
    val castMessage = SingleLiveEvent<String?>()
    val errorMessage = SingleLiveEvent<String?>()
    /**
     * Holds the cast request so that onCleared can dispose it.
     */
    private val disposables = CompositeDisposable()

    fun loadFromBundle(bundle: Bundle) {
        // The !! throws NullPointerException when the data or arg1 parcelable is missing.
        audioData = BundleCompat.getParcelable(bundle, "data", AudioData::class.java)!!
        seriesData = BundleCompat.getParcelable(bundle, "arg1", PublishedContentListItem::class.java)!!
        title = bundle.getString("title")
    }

    fun currentAudioData(): AudioData = audioData

    /** The episode alone as the streamer's queue, from the detail screen. */
    fun buildDetailSongData() = SongDataClicked(
        arrayListOf(audioData), seriesData.name, 0, seriesData, null, resolveContentKind(seriesData),
        ContentSource.DETAIL, seriesData.accessType, seriesData.shortLink, title, seriesData.bannerSquare?.md,
        episodeCount = seriesData.episodeCount
    )

    /**
     * Builds a fresh Retrofit client on each call and fetches the participants for the show's id
     * on the io scheduler, delivering the result on the main thread. An empty result sets the
     * no-data text; otherwise each user becomes one row.
     */
    fun loadCast(context: Context) {
        disposables.add(RetrofitProvider().createRetrofit("https://exposed-api.example/").create(ExposedApi::class.java)
            .getParticipants(seriesData.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ users ->
                if (users.isEmpty()) castMessage.setValue(context.getString(R.string.no_data_available))
                else castList.value = ArrayList(users.map { DetailCommentAdapterData(it) })
            }, {
                // The message comes from the error body, which is built from the throwable
                // together with the generic something-went-wrong string.
                castMessage.setValue(NetworkUtils.errorBodyFor(context.getString(R.string.something_went_wrong), it).errorMessage)
            }))
    }

    override fun onCleared() {
        // clear disposes a pending cast request, so its callbacks do not run after the ViewModel
        // is gone.
        disposables.clear()
        super.onCleared()
    }
}
