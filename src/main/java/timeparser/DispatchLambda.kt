package timeparser

import androidx.media3.common.Player
import app.core.resolveContentKind
import app.core.ContentSource
import app.core.Logger2
import app.episodes.EpisodesFragment
import com.network.eight.model.AudioData
import com.network.eight.model.SongDataClicked
import kotlinext.LambdaBase

/**
 * Two-argument callback whose behaviour is selected by [caseIndex] and which acts on [target].
 */
class DispatchLambda(
    val target: Any,
    val caseIndex: Int,
) : LambdaBase(2), Function2<Any?, Any?, Any?> {

    /**
     * Each branch casts p1, p2 and target to the types it expects, so a mismatched caseIndex fails
     * with ClassCastException. The app creates only the episode click (EpisodesFragment, 7); the
     * branches 0 to 6 R8 merged in beside it stand in DispatchLambda.lib.kt.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (caseIndex) {
        else -> {
            val list = p1 as ArrayList<AudioData>
            val position = (p2 as Number).toInt()
            val fragment = target as EpisodesFragment
            // An out-of-range position or a null item throws inside this block and is only logged.
            try {
                val controller = fragment.mediaController
                // The clicked episode is the current one in playback state 3
                if (controller != null &&
                    controller.playbackState == Player.STATE_READY &&
                    list[position].songId == controller.currentMediaItem?.mediaId
                ) {
                    val activity = fragment.parentActivity
                    activity.toggleStreamerPlayback()
                } else {
                    // Otherwise hand the clicked episode list to the activity
                    val activity = fragment.parentActivity
                    val infoVm = fragment.parentInfoVm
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
