/*
 * Hands the binding's download button, the download status and the audio data to the fragment's
 * download button update on each invocation. Its body matches ContentDownloadAction.
 */
package app.callbacks

import app.core.DownloadStatus
import app.databinding.VideoScreenBinding
import com.network.eight.model.AudioData
import com.network.eight.ui.home.publishedContent.SingleDetailFragment

class ContentDownloadCallback (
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
