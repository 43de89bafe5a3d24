/*
 * Handles playback results for the episode detail screen, with the index fixed at construction
 * choosing the branch. Index 0 treats the value as an error message, re-enables the like control
 * and shows the message. Every other index treats the value as a play request. Checks run in a
 * fixed order: first the access check for non-premium users, then a toggle when the same episode
 * is already ready, and otherwise a fresh song hand-off, so the first matching case returns early.
 */
package app.episodes

import app.core.AccessType
import app.core.Logger2
import com.network.eight.model.isUserPremium

class DetailPlayObserver(
    private val fragment: EpisodeDetailFragment,
    private val index: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (index) {
            0 -> {
                val error = value as String
                fragment.binding.likeView.isEnabled = true
                Logger2.showMessage(fragment.mContext, error)
            }
            else -> {
                val songId = value as String?
                fragment.dismissLoadingDialog()
                val data = fragment.detailVm.currentAudioData()
                if (!isUserPremium()) {
                    // A series with no access type maps to null, which is not FREE, so it is
                    // treated as restricted.
                    val accessType =
                        fragment.detailVm.seriesData.accessType
                            ?.let { AccessType.fromValue(it) }
                    // Example: accessType null and isGuest false means playSongData is called and
                    // nothing else; if isGuest is true, the flow falls through to the checks
                    // below.
                    if (accessType != AccessType.FREE && data.isGuest != true) {
                        val song =
                            fragment.detailVm.buildDetailSongData()
                        fragment.parentActivity.playSongData(song)
                        return
                    }
                }
                fragment.mediaController?.let {
                    // 3 is the ready playback state
                    if (it.playbackState == 3
                        && fragment.detailVm.audioData.songId == fragment.sourceTitle
                    ) {
                        fragment.parentActivity.toggleStreamerPlayback()
                        return
                    }
                }
                fragment.parentActivity.setClickedSong(
                    fragment.detailVm.buildDetailSongData()
                )
            }
        }
    }
}
