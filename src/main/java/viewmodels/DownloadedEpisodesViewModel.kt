package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.network.eight.database.entity.MyEpisodeDownloadsEntity
import com.network.eight.database.entity.ParentEntity

/**
 * One downloaded show and its downloaded episodes, as DownloadedEpisodesLoader reads them.
 */
class DownloadedEpisodesViewModel : ViewModel() {
    var parentEntity: ParentEntity? = null
    val downloadedEpisodes = MutableLiveData<ArrayList<MyEpisodeDownloadsEntity>?>()

    fun albumTitle(): String? = parentEntity?.name

    fun getParentId(): String? = parentEntity?.id
}
