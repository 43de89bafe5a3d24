package app.handler

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.callbacks4.ContentApi
import app.core.ContentSource
import app.core.resolveContentKind
import com.network.eight.model.AudioData
import com.network.eight.model.ExtendedContentListItem
import com.network.eight.model.LastEvaluatedKey
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.SongDataClicked

/**
 * Trending tab state: paging flags and key, the loaded pages, messages and the play data of a
 * clicked clip (guestQueue plays at once, playbackQueue holds locked content).
 */
class TrendingViewModel : ViewModel() {
    var isLoading = false
    var hasMore = true
    var lastKey: LastEvaluatedKey? = null

    val contentApi = lazy { ContentApi() }
    val loadingLive = lazy { MutableLiveData<Boolean>() }
    val itemsLiveData = MutableLiveData<ArrayList<ExtendedContentListItem>>()
    val errorLiveData = lazy { MutableLiveData<String>() }
    val errorEvent = MutableLiveData<String>()
    val guestQueue = lazy { MutableLiveData<SongDataClicked>() }
    val playbackQueue = lazy { MutableLiveData<SongDataClicked>() }

    companion object {
        /** Play data for [list] of the clicked [item], started at its first episode. */
        fun createPlayData(
            vm: TrendingViewModel,
            context: Context,
            list: ArrayList<AudioData>,
            item: PublishedContentListItem
        ) = SongDataClicked(
            list,
            item.name,
            0,
            item,
            null,
            streamType = resolveContentKind(item),
            streamFromSource = ContentSource.TRENDING,
            accessType = item.accessType,
            parentDeepLink = item.shortLink,
            carouselName = null,
            parentBanner = item.bannerSquare?.md,
            episodeCount = item.episodeCount
        )
    }
}
