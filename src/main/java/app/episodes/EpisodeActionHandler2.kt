/*
 * Routes one two-argument callback from the episodes screen. In one branch, the tapped list and
 * position are packed with show metadata from the parent info view model into a SongDataClicked,
 * which goes to the parent activity's playSongData. In the other branch, a song id is mapped to
 * its row index in the episode adapter, and that index and the state are posted to the episode
 * view model's status LiveData. Both branches return Unit.
 */
package app.episodes

import com.network.eight.model.AudioData
import com.network.eight.model.SongDataClicked
import app.core.ContentSource
import app.core.Logger2
import app.core.MediaState
import app.core.resolveContentKind
import kotlin.jvm.internal.Lambda

/**
 * Two behaviours share one callback, chosen by kind. With 0, first and second are the episode
 * list and the tapped position. Any other value means first is a song id and second its media state.
 */
class EpisodeActionHandler2(
    private val fragment: EpisodesFragment,
    private val kind: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    override fun invoke(first: Any?, second: Any?): Any? {
        if (kind == 0) {
            // These casts run before the try, so an argument of the wrong type throws out of
            // invoke instead of being logged.
            val audioDataArray = first as ArrayList<AudioData>
            val position = second as Int
            try {
                val parentActivity = fragment.parentActivity
                val parentInfoVm = fragment.parentInfoVm
                val showTitle = parentInfoVm.getTitle()
                // A null show item throws here, so playback is skipped and the exception goes to
                // the catch below.
                val showData = parentInfoVm.item!!

                val accessType = showData.contentAccessType?.name
                val contentType = resolveContentKind(showData)
                val source = ContentSource.MIDDLE_PAGE

                parentActivity.playSongData(
                    SongDataClicked(
                        audioDataArray,
                        showTitle,
                        position,
                        showData,
                        fragment.episodeVm.lastEvaluatedKey,
                        contentType,
                        source,
                        accessType,
                        showData.shortLink,
                        parentInfoVm.source.name,
                        showData.bannerSquare?.md,
                        episodeCount = parentInfoVm.getEpisodeCount()
                    )
                )
            } catch (e: Exception) {
                // Any failure while building or starting playback is logged and swallowed, and the
                // caller still gets Unit.
                Logger2.logException(e)
            }
            return Unit
        } else {
            val songId = first as String
            val state = second as MediaState
            val vm = fragment.episodeVm
            val items = fragment.episodeAdapter.items
            // Only the first row with a matching songId is used. With ids [a, b, c] and songId
            // "b", index 1 is posted with the state. An unknown id posts nothing.
            val item = items.firstOrNull { it.songId == songId }
            if (item != null) {
                val index = items.indexOf(item)
                // postValue can be called from any thread. Observers receive the pair on the main
                // thread.
                vm.statusLiveData.postValue(Pair(index, state))
            }
            return Unit
        }
    }
}
