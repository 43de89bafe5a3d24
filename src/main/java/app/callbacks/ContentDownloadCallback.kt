package app.callbacks

import app.core.DownloadStatus
import app.databinding.VideoScreenBinding
import com.network.eight.model.AudioData
import kotlin.jvm.functions.Function0

/**
 * Invoking this redraws the download button. It reads the status and audio data captured at
 * construction, not fresh values.
 */
class ContentDownloadCallback (
    val fragment: PublishedContentInfoFragment,
    val binding: VideoScreenBinding,
    val viewModel: DownloadStatus,
    val audioData: AudioData
)
    : Function0<Unit> {
    override fun invoke() {
        PublishedContentInfoFragment.Companion.updateDownloadButton(
            fragment,
            binding.ibPublishedContentInfoDownload,
            viewModel,
            audioData
        )
    }
}
