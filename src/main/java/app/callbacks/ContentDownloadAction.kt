/*
 * Refreshes the SingleDetailFragment's download button from a download status and audio data. All
 * four values are fixed at construction, so every invocation reuses them.
 */
package app.callbacks

import app.core.DownloadStatus
import app.databinding.VideoScreenBinding
import com.network.eight.model.AudioData
import com.network.eight.ui.home.publishedContent.SingleDetailFragment

class ContentDownloadAction(
    val fragment: SingleDetailFragment,
    val binding: VideoScreenBinding,
    val viewModel: DownloadStatus,
    val audioData: AudioData
)
    : Function0<Unit> {
    override fun invoke() {
        fragment.updateDownloadButton(
            binding.ibPublishedContentInfoDownload,
            viewModel,
            audioData
        )
    }
}
