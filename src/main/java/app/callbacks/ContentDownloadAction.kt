package app.callbacks

import app.core.DownloadStatus
import app.databinding.VideoScreenBinding
import com.network.eight.model.AudioData
import kotlin.jvm.functions.Function0

/**
 * Each call re-renders the download button from the current status and audio data. It holds strong
 * references to the fragment and binding.
 */
class ContentDownloadAction(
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
