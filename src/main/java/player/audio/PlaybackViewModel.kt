/*
 * Holds the playback state for the audio player. This is the clicked item's metadata in
 * songDataClicked, plus an index into the shared DeviceInfo.audioList. Getters read fields of the
 * track at currentIndex or of songDataClicked, and fall back to empty strings, zero, -1 or null
 * when either is missing. sendPublishedContentEndedEvent turns these values into an offline
 * analytics row and inserts it on the IO dispatcher. The MediaController helpers toggle playback
 * and compute progress. The LiveData fields are created lazily on first access, for observers
 * outside this class.
 */
package player.audio

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.Player.STATE_READY
import androidx.media3.session.MediaController
import app.callbacks4.ContentApi
import app.callbacks4.SongApi
import app.core.ContentSource
import app.core.DeviceInfo
import app.core.Logger2
import app.core.PlaybackEvent
import app.core.SingleLiveEvent
import app.core.StreamType
import com.network.eight.R
import com.network.eight.database.entity.OfflineAnalyticsEventsEntity
import com.network.eight.database.entity.ParentEntity
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.SongDataClicked
import com.network.eight.model.StreamerOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlaybackViewModel : ViewModel() {
    var songDataClicked: SongDataClicked? = null
    var eventSource: ContentSource? = null
    var streamerOptions: StreamerOptions? = null
    var isAutoPlay: Boolean? = false
    val dataSource by lazy {
        SongApi()
    }
    val analyticsSource by lazy {
        ContentApi()
    }

    val progressLiveData by lazy { MutableLiveData<Any>() }
    val songLiveData by lazy { MutableLiveData<Any>() }
    /**
     * -1 means no track is selected yet. NextEpisodeLoader increments this value and decrements it
     * again when no new track arrived.
     */
    var currentIndex: Int = -1
    val seekLiveData by lazy { MutableLiveData<Any>() }
    val pauseLiveData by lazy { MutableLiveData<Any>() }
    val errorLiveData by lazy { MutableLiveData<Any>() }
    val nextPageLiveData by lazy { SingleLiveEvent<Any?>() }
    val stateLiveData by lazy { MutableLiveData<Any>() }
    val queueLiveData by lazy { MutableLiveData<Any>() }
    val parentIdLiveData by lazy { MutableLiveData<Any>() }
    val nextEventLiveData by lazy { SingleLiveEvent<Any>() }
    val nextTrackSignal by lazy { MutableLiveData<Boolean>() }

    /**
     * With a non-empty list and currentIndex still -1, or past the end, the index lookup throws.
     * The exception is logged and null is returned, so the getters below fall back to their
     * defaults.
     */
    fun getCurrentAudioData() = try {
        if (DeviceInfo.audioList.isNotEmpty()) {
            DeviceInfo.audioList[currentIndex]
        } else {
            null
        }
    } catch (e: Exception) {
        Logger2.logException(e)
        null
    }

    fun getSongId(): String {
        return getCurrentAudioData()?.songId ?: ""
    }

    fun getSongName(): String {
        return getCurrentAudioData()?.name ?: ""
    }

    fun getCurrentPosition(): Int {
        // Clamps the -1 start value to 0, so callers always get a usable position.
        return if (currentIndex < 0) 0 else currentIndex
    }

    fun getLikes(): Int? =
        getCurrentAudioData()?.likes?.toInt()?.takeIf { it > 0 }

    fun getLikeIconRes(): Int {
        val isLiked = getCurrentAudioData()?.isLiked ?: false
        return if (isLiked) R.drawable.ic_liked else R.drawable.ic_like
    }

    fun getListenedDurationMillis(): Long {
        return try {
            // The index is range-checked first. A listenedDuration of 12 then becomes 12000, and a
            // missing or non-positive value gives 0.
            if (currentIndex in DeviceInfo.audioList.indices) {
                val listenedDuration = DeviceInfo.audioList[currentIndex].audioProgressData?.listenedDuration ?: 0
                if (listenedDuration > 0) {
                    (listenedDuration * 1000).toLong()
                } else {
                    0L
                }
            } else {
                0L
            }
        } catch (e: Exception) {
            Logger2.logException(e)
            0L
        }
    }

    fun getParentId(): String? {
        return try {
            when (getStreamType()) {
                // For these episode types, parentData may be a list item, a bare id string or a
                // database entity. Any other type gives null.
                StreamType.Series, StreamType.NewsEpisode, StreamType.InsightEpisode -> {
                    val parentData = songDataClicked?.parentData
                    when (parentData) {
                        is PublishedContentListItem -> parentData.id
                        is String -> parentData
                        is ParentEntity -> parentData.id
                        else -> null
                    }
                }

                StreamType.Podcast -> {
                    // For Podcast, parentData is cast to String?. A value of another type throws,
                    // and the catch below turns that into null.
                    songDataClicked?.parentData as String?
                }

                else -> null
            }
        } catch (e: Exception) {
            Logger2.logException(e)
            null
        }
    }

    fun getDuration(): Int {
        return getCurrentAudioData()?.duration ?: 0
    }

    fun getAccessType(): String {
        return songDataClicked?.accessType ?: ""
    }

    fun getParentDeepLink() = songDataClicked?.parentDeepLink

    fun getParentName(): String {
        return songDataClicked?.parentName ?: ""
    }

    fun getGenreName(): String {
        // The toString call is on a nullable value, so a missing track or genre yields the string
        // "null", not an empty string.
        return getCurrentAudioData()?.genre.toString()
    }

    fun getSecondaryGenre() = getCurrentAudioData()?.secondaryGenre

    fun getStreamType(): StreamType? {
        return songDataClicked?.streamType
    }

    fun getSerialNumber(): Int {
        return getCurrentAudioData()?.serialNumber ?: -1
    }

    fun isGuest(): Boolean {
        return getCurrentAudioData()?.isGuest ?: false
    }

    fun isSeries(): Boolean {
        // InsightEpisode is left out here, although getParentId treats it like Series. This
        // changes which banner field is chosen.
        return when (getStreamType()) {
            StreamType.Series, StreamType.NewsEpisode -> true
            else -> false
        }
    }

    fun getBannerUrl(): String? {
        // Series-like content uses the md size of the square banner. Other content uses banner2.
        return if (isSeries()) {
            getCurrentAudioData()?.bannerSquare?.md
        } else {
            getCurrentAudioData()?.banner2
        }
    }

    fun getCarouselName(): String? {
        return songDataClicked?.carouselName
    }

    fun sendPublishedContentEndedEvent(
        mContext: Context,
        endEvent: PlaybackEvent?,
        listenedSeconds: Long,
        position: Int
    ) {
        // The row is only built when the parent id, parent name and stream type are all non-null.
        // If any is missing, nothing is recorded. The track is read at the given position, not at
        // currentIndex.
        val entity = getParentId()?.let { parentId ->
            songDataClicked?.parentName?.let { parentName ->
                getStreamType()?.name?.let { streamType ->
                    DeviceInfo.audioList[position].let { data ->
                        OfflineAnalyticsEventsEntity(
                            eventName = "published_content_ended",
                            contentId = data.songId,
                            parentId = parentId,
                            contentName = data.name,
                            contentType = streamType,
                            parentName = parentName,
                            accessType = getAccessType(),
                            banner = if (isSeries()) data.bannerSquare?.md else data.banner2,
                            deepLink = getParentDeepLink(),
                            category = data.genre.toString(),
                            primaryGenre = data.secondaryGenre,
                            lastPlayedDuration = listenedSeconds.toInt(),
                            duration = data.audioProgressData?.listenedDuration ?: 0,
                            carouselName = getCarouselName(),
                            serialNumber = data.serialNumber ?: -1,
                            reason = endEvent?.name,
                            createdAt = System.currentTimeMillis()
                        )
                    }
                }
            }
        }
        entity?.let {
            // The insert runs on the IO dispatcher inside viewModelScope. It is cancelled if the
            // ViewModel is cleared before it finishes.
            viewModelScope.launch(Dispatchers.IO) {
                insertOfflineAnalytics(mContext, it)
            }
        }
    }

    fun togglePlayPause(controller: MediaController) {
        if (controller.isPlaying) {
            controller.pause()
        } else {
            controller.play()
        }
    }

    fun getProgressPercent(controller: MediaController) = try {
        // Progress is computed only when the player reports STATE_READY. In every other state it
        // is 0. For example, 30000 ms of a 120000 ms track gives 25.
        if (controller.playbackState == STATE_READY) {
            val currentPosition = controller.currentPosition
            val duration = controller.duration
            val progress = (currentPosition.toFloat() / duration.toFloat()) * 100
            progress.toInt()
        } else {
            0
        }
    } catch (e: Exception) {
        Logger2.logException(e)
        0
    }
}
