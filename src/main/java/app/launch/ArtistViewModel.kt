/*
 * Holds the state of an artist screen: the artist id, its loaded detail, the song paging key and
 * many LiveData channels, each created lazily on first access. Detail and song pages arrive
 * through onArtistDetailLoaded and onSongsLoaded, which set values directly and so must run on the
 * main thread. shareArtist and getArtistFullName read the stored artistDetail, so they give an
 * empty name until a detail has loaded. toggleFollow reads the current follow state from two
 * LiveData channels, calls the user service and writes the new state back.
 */
package app.launch

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.callbacks4.ArtistRepository
import app.callbacks4.FollowService
import app.api.service.NetworkUtils
import app.api.service.RetrofitProvider
import app.api.service.UserService
import app.core.ContentSource
import app.core.MediaState
import com.network.eight.model.AudioData
import com.network.eight.model.AudioListResponse
import com.network.eight.model.IdRequestBody
import com.network.eight.model.LikeModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import com.network.eight.R
import com.network.eight.model.ArtistDetailResponse
import com.network.eight.model.IsFollowingResponse
import com.network.eight.model.LastEvaluatedKey

class ArtistViewModel : ViewModel() {

    var artistId: String? = null
    var artistCategory: ContentSource? = null
    var artistDetail: ArtistDetailResponse? = null

    val artistRepository by lazy { ArtistRepository() }
    var lastEvaluatedKey: LastEvaluatedKey? = null

    val artistDetailRepository by lazy { FollowService() }
    var isRefreshing = false


    val followLiveData by lazy {
        MutableLiveData<Any>()
    }
    val followersLiveData by lazy {
        MutableLiveData<Any>()
    }

    val loadingLiveData by lazy {
        MutableLiveData<Any>()
    }

    val errorLiveData by lazy {
        MutableLiveData<Any>()
    }
    val errorMessageLiveData by lazy {
        MutableLiveData<String?>()
    }

    val followStateLiveData by lazy {
        MutableLiveData<IsFollowingResponse>()
    }

    fun getArtistFullName(mContext: Context): String {
        // A null artistDetail makes the whole chain null, which orEmpty turns into an empty
        // string.
        return artistDetail?.getFullName(mContext).orEmpty()
    }

    val shareLiveData by lazy {
        MutableLiveData<Any>()
    }

    val shareIntentLiveData by lazy {
        MutableLiveData<Intent>()
    }
    val notificationLiveData by lazy {
        MutableLiveData<Any>()
    }
    var isFirstLoad = true
    fun shareArtist(mContext: Context) {

        val shareIntent = Intent(Intent.ACTION_SEND)
        val contentName = getArtistFullName(mContext)
        val contentLink = artistDetail?.indieArtistDetails?.shortLink
        val innerMessage = mContext.getString(R.string.podcast_deep_link, contentName, contentLink)

        shareIntent.putExtra(Intent.EXTRA_TEXT, innerMessage)
        shareIntent.type = "text/*"
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // postValue lets this run off the main thread, and observers still receive the intent on
        // the main thread.
        shareIntentLiveData.postValue(shareIntent)
    }

    val artistDetailData by lazy { MutableLiveData<ArtistDetailResponse>() }
    val artistDetailErrorData by lazy { MutableLiveData<String>() }
    val artistSongsData by lazy { MutableLiveData<ArrayList<AudioData>>() }
    val songsErrorData by lazy { MutableLiveData<String>() }
    val messageData by lazy { MutableLiveData<String>() }
    val followStatusData by lazy { MutableLiveData<Boolean>() }
    val followActionData by lazy { MutableLiveData<Boolean>() }
    val songStateData by lazy { MutableLiveData<Pair<Int, MediaState>>() }
    val songLikeData by lazy { MutableLiveData<LikeModel>() }
    /** The artist's about text as shown, shortened with its read-more label when long. */
    val aboutLiveData by lazy { MutableLiveData<SpannableString?>() }

    /** False once a page came without a next key. */
    var isNextPageAvailable = true

    fun onArtistDetailLoaded(mContext: Context, response: ArtistDetailResponse) {
        artistDetail = response
        // LiveData.setValue throws when it is called off the main thread.
        artistDetailData.value = response
    }

    /** The songs of every page loaded so far: a first page (asked without a key) starts them again. */
    fun onSongsLoaded(mContext: Context, response: AudioListResponse) {
        // The check reads the key left by the previous page, so the caller must clear
        // lastEvaluatedKey before asking for a first page. For example, with ten songs loaded and
        // a key set, a next page of ten gives twenty.
        val loaded = if (lastEvaluatedKey == null) arrayListOf() else artistSongsData.value.orEmpty()
        lastEvaluatedKey = response.lastEvaluatedKey
        isNextPageAvailable = response.lastEvaluatedKey != null
        // A new list is set instead of changing the old one, so observers receive a fresh
        // instance.
        artistSongsData.value = ArrayList(loaded + response.items)
    }

    /** Follows the artist, or unfollows when followed; the new state goes to followActionData. */
    fun toggleFollow(mContext: Context) {
        // Without an artist id the call does nothing.
        val id = artistId ?: return
        // The result of the last action wins over the fetched status, and when both are null the
        // artist counts as not followed, so a follow is sent. For example, status true with no
        // action yet sends an unfollow, and on success followActionData becomes false.
        val following = (followActionData.value ?: followStatusData.value) == true
        val service = RetrofitProvider().createRetrofit("https://api.service.example/").create(UserService::class.java)
        val request = if (following) service.unfollowUser(IdRequestBody(id)) else service.followUser(IdRequestBody(id))
        // The request runs on the IO scheduler and both outcomes are handled on the main thread,
        // so setting value directly is allowed. A failure puts the message from
        // NetworkUtils.errorBodyFor, or an empty string, into messageData.
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { followActionData.value = !following },
            { error -> messageData.value = NetworkUtils.errorBodyFor(mContext.getString(R.string.error_generic), error).errorMessage.orEmpty() }
        )
    }
}
