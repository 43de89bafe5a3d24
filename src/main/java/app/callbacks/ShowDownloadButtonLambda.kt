package app.callbacks

import androidx.appcompat.widget.AppCompatImageButton
import app.core.DownloadStatus
import app.databinding.VideoScreenBinding
import com.network.eight.model.AudioData

/**
 * Defers a download button update. It uses the state and audio captured when it was created, not
 * their values when it runs.
 */
class ShowDownloadButtonLambda(
    private val fragment: PublishedContentInfoFragment,
    private val binding: VideoScreenBinding,
    private val downloadState: DownloadStatus,
    private val audioData: AudioData,
) : () -> Unit {
    override fun invoke() {
        with(binding) {
            fragment.updateDownloadButton(actionButton2, downloadState, audioData)
        }
    }
}
