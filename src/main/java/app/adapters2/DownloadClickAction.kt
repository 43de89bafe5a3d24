/*
 * Handles a tap on an episode's download icon. Premium users within the download limit get the
 * episode passed to the adapter's download callback, and the icon is swapped for a busy progress
 * indicator.
 */
package app.adapters2

import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import com.network.eight.model.AudioData
import com.network.eight.model.isUserPremium
import app.R
import app.core.Logger2
import app.core.Logger2.showToast
import app.core.hide
import app.core.show
import app.databinding.EpisodeItemBinding

class DownloadClickAction(
    private val viewModel: EpisodeAdapter,
    private val downloadIcon: AppCompatImageView,
    private val binding: EpisodeItemBinding,
    private val position: Int,
    private val audioData: AudioData
) : () -> Unit {
    override fun invoke() {
        if (isUserPremium()) {
            if (viewModel.downloadTracker.isDownloadLimitAvailable()) {
                viewModel.onAudioSelected?.invoke(audioData)
                // The icon is hidden and the progress shown right away, before any download
                // progress has been reported.
                downloadIcon.hide()
                binding.cpiDownloadProgress.apply {
                    show()
                    isIndeterminate = true
                    isEnabled = false
                }
            } else {
                viewModel.mContext.showToast(Toast.LENGTH_SHORT, viewModel.mContext.getString(R.string.download_limit_reached))
            }
        } else {
            // Non-premium users get the playlist callback with the full item list and this row's
            // position, in place of a download.
            viewModel.onPlaylistAction?.invoke(viewModel.items, position)
        }
    }
}
