/*
 * Defers a download button refresh: when invoked it passes the screen's download button, the
 * captured status and the song to the fragment's updateDownloadButton.
 */
package app.callbacks

import androidx.appcompat.widget.AppCompatImageButton
import app.core.DownloadStatus
import app.databinding.VideoScreenBinding
import com.network.eight.model.AudioData
import com.network.eight.ui.home.publishedContent.SingleDetailFragment

class ShowDownloadButtonLambda(
    private val fragment: SingleDetailFragment,
    private val binding: VideoScreenBinding,
    private val downloadState: DownloadStatus,
    private val audioData: AudioData,
) : () -> Unit {
    override fun invoke() {
        with(binding) {
            fragment.updateDownloadButton(ibPublishedContentInfoDownload, downloadState, audioData)
        }
    }
}
