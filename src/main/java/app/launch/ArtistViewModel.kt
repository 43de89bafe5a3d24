package app.launch

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.callbacks4.ArtistRepository
import app.callbacks4.FollowService
import app.core.ContentSource
import com.network.eight.R
import com.network.eight.model.ArtistDetailResponse
import com.network.eight.model.IsFollowingResponse
import com.network.eight.model.LastEvaluatedKey

/**
 * Holds one artist's detail, paging key and flags, plus the LiveData the artist screen observes.
 */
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
        // With no artistDetail loaded this returns an empty string, never null.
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
        // If artistDetail or its shortLink is null, the link argument is null and the formatted
        // message shows it as "null".
        val innerMessage = mContext.getString(R.string.podcast_deep_link, contentName, contentLink)

        shareIntent.putExtra(Intent.EXTRA_TEXT, innerMessage)
        shareIntent.type = "text/*"
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntentLiveData.postValue(shareIntent)
    }


}
