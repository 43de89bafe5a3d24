/*
 * Opens the holder's popup menu on its own download icon, with the position and download status
 * given at construction.
 */
package app.adapters2

import app.adapters2.EpisodeAdapter.EpisodeViewHolder
import app.core.DownloadStatus

class EpisodeDownloadRetryAction(
    private val holder: EpisodeViewHolder,
    private val position: Int,
    private val downloadStatus: DownloadStatus
) : () -> Unit {
    override fun invoke() {
        holder.showPopupMenu(holder.binding.ivEpisodeItemDownloadIcon, position, downloadStatus)
    }
}
