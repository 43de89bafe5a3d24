/*
 * Applies loaded data to the episode detail screen, with the index fixed at construction choosing
 * the branch. Index 0 shows the comment list, index 1 applies a like icon and count, and any other
 * index plays a song through the parent activity.
 */
package app.episodes

import app.core.gone
import com.network.eight.model.LikeData
import com.network.eight.model.SongDataClicked

class DetailUpdateObserver(
    private val fragment: EpisodeDetailFragment,
    private val index: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (index) {
            0 -> {
                val localList = value as ArrayList<DetailCommentAdapterData>
                with(fragment.binding) {
                    // Hides the progress indicator and message before the list is shown, so
                    // neither stays over the loaded items.
                    lavEpisodeDetailProgress.gone()
                    tvEpisodeDetailMessage.gone()
                }
                fragment.castAdapter.submitList(localList)
            }
            1 -> {
                val data = value as LikeData
                fragment.binding.likeView.updateLikeState(data.likeIcon, data.likes)
            }
            else -> {
                val song = value as SongDataClicked
                // The loading dialog is closed before playback starts.
                fragment.dismissLoadingDialog()
                fragment.parentActivity.playSongData(song)
            }
        }
    }
}
