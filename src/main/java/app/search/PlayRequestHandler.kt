/*
 * Acts as the search carousel's play callback by implementing a three-argument function type and
 * reading the attached fragment's view model and context.
 */
package app.search

import app.core.ActionAfterDetail
import app.core.resolveContentKind
import com.network.eight.database.entity.SearchEntity
import com.network.eight.model.AudioData

class PlayRequestHandler(private val fragment: CategorySearchFragment) :
    (AudioData, SearchEntity, String?) -> Unit {
    override fun invoke(episodeData: AudioData, searchData: SearchEntity, screenName: String?) {
        with(fragment) {
            val parentVm = parentVm
            // If publishContent is null, nothing is saved or played; otherwise the search is
            // stored as recent before playback starts.
            episodeData.publishContent?.let { content ->
                parentVm.insertSearchDataLocally(mContext, false, searchData)
                parentVm.playEpisode(mContext, episodeData.songId, resolveContentKind(content), ActionAfterDetail.PROMPT, screenName)
            }
        }
    }
}
