/*
 * Routes two-argument UI callbacks from several fragments to the action chosen by caseIndex:
 * marking a song's loading state in the artist detail list, saving a search entry and starting
 * playback from search screens, or toggling or starting playback from the episode list. Arguments
 * arrive untyped, and each branch casts them and target to the types it expects. Every branch
 * returns Unit and acts only through the fragment's view models, adapter, media controller or
 * parent activity.
 */
package timeparser

import androidx.media3.common.Player
import app.core.resolveContentKind
import app.core.ContentSource
import app.core.Logger2
import app.episodes.EpisodesFragment
import com.network.eight.model.AudioData
import com.network.eight.model.SongDataClicked
import app.core.ActionAfterDetail
import app.core.MediaState
import app.search.CategorySearchFragment
import app.search.SearchViewAllFragment
import app.ui2.ArtistDetailFragment
import com.network.eight.database.entity.SearchEntity
import kotlin.jvm.internal.Lambda

/**
 * Two-argument callback whose behaviour is selected by [caseIndex] and which acts on [target].
 */
class DispatchLambda(
    val target: Any,
    val caseIndex: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Each branch casts p1, p2 and target to the types it expects, so a mismatched caseIndex fails
     * with ClassCastException. Any index other than 0 to 6 takes the last branch (EpisodesFragment
     * creates it, 7); branches 0, 2, 5 and 6 are kept in DispatchLambda.lib.kt.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (caseIndex) {
        // Looks up the song by id in the adapter's current list and posts its index with the new
        // state; an id that is not in the list posts nothing.
        1 -> {
            val songId = p1 as String
            val state = p2 as MediaState
            val fragment = target as ArtistDetailFragment
            val viewModel = fragment.artistDetailVm
            val adapter = fragment.songAdapter
            val list = adapter.getAudioList()
            val audio = list.find { it.songId == songId }
            if (audio != null) {
                val position = list.indexOf(audio)
                viewModel.loadingLiveData.postValue(
                    Pair(position, state)
                )
            }
            Unit
        }
        // Only items with publishContent are handled: the search entry is stored locally first,
        // then the episode is played with ActionAfterDetail.PLAY and the content kind derived from
        // publishContent.
        3 -> {
            val data = p1 as AudioData
            val searchEntity = p2 as SearchEntity
            val fragment = target as CategorySearchFragment
            val vm = fragment.parentVm
            data.publishContent?.let { content ->
                vm.insertSearchDataLocally(fragment.mContext, false, searchEntity)
                vm.playEpisode(
                    fragment.mContext,
                    data.songId,
                    resolveContentKind(content),
                    ActionAfterDetail.PLAY,
                    null,
                )
            }
            Unit
        }
        // Same flow as case 3, but through SearchViewAllFragment's sharedViewModel instead of
        // parentVm.
        4 -> {
            val data = p1 as AudioData
            val searchEntity = p2 as SearchEntity
            val fragment = target as SearchViewAllFragment
            val vm = fragment.sharedViewModel
            data.publishContent?.let { content ->
                vm.insertSearchDataLocally(fragment.mContext, false, searchEntity)
                vm.playEpisode(
                    fragment.mContext,
                    data.songId,
                    resolveContentKind(content),
                    ActionAfterDetail.PLAY,
                    null,
                )
            }
            Unit
        }
        else -> {
            // These casts sit outside the try, so wrong argument types still throw instead of
            // being logged.
            val list = p1 as ArrayList<AudioData>
            val position = (p2 as Number).toInt()
            val fragment = target as EpisodesFragment
            // Any exception inside, such as a position outside list or a null infoVm.item reaching
            // !!, is logged and the click is dropped.
            try {
                val controller = fragment.mediaController
                // The clicked episode is the current one in playback state 3
                if (controller != null &&
                    controller.playbackState == Player.STATE_READY &&
                    list[position].songId == controller.currentMediaItem?.mediaId
                ) {
                    // If the clicked episode is the ready current item, the streamer playback is
                    // toggled instead of a new song being set.
                    val activity = fragment.parentActivity
                    activity.toggleStreamerPlayback()
                } else {
                    // Otherwise hand the clicked episode list to the activity
                    val activity = fragment.parentActivity
                    val infoVm = fragment.parentInfoVm
                    // The activity receives the whole list with the clicked position, the item
                    // details, the episode view model's lastEvaluatedKey and the episode count,
                    // tagged as ContentSource.MIDDLE_PAGE.
                    activity.setClickedSong(
                        SongDataClicked(
                            list,
                            infoVm.getTitle(),
                            position,
                            infoVm.item!!,
                            fragment.episodeVm.lastEvaluatedKey,
                            infoVm.item?.let { resolveContentKind(it) }!!,
                            ContentSource.MIDDLE_PAGE,
                            infoVm.item?.contentAccessType?.name,
                            infoVm.item?.shortLink,
                            infoVm.source.name,
                            infoVm.item?.bannerSquare?.md,
                            episodeCount = infoVm.getEpisodeCount(),
                        )
                    )
                }
            } catch (e: Exception) {
                Logger2.logException(e)
            }
            Unit
        }
    }
}
