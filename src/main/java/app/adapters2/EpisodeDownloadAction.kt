/*
 * Handles a tap on an episode's download icon by opening the holder's popup menu there, with the
 * row's position and the download status captured when the action was built.
 */
package app.adapters2

import app.adapters2.EpisodeAdapter.EpisodeViewHolder
import app.core.DownloadStatus
import app.databinding.EpisodeItemBinding

class EpisodeDownloadAction(
    private val viewHolder: EpisodeViewHolder,
    private val binding: EpisodeItemBinding,
    private val position: Int,
    private val downloadStatus: DownloadStatus
) : () -> Unit {
    override fun invoke() {
        viewHolder.showPopupMenu(
            binding.ivEpisodeItemDownloadIcon,
            position,
            downloadStatus
        )
    }
}
