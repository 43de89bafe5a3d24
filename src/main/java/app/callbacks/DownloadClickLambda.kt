/*
 * Handles a download tap for one song. When the content item's access type and content type permit
 * access, it records the song on the fragment, registers the fragment's download listener and
 * hides the button. It then checks the daily limit on an IO coroutine: within the limit it starts
 * downloadEpisode and shows an indeterminate progress bar with a downloading label, otherwise it
 * restores the button and shows a toast. When access is refused it shows the download button,
 * hides the progress bar and hands the clicked song to the parent activity's playSongData.
 */
package app.callbacks

import android.net.Uri
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import app.R
import app.core.*
import app.databinding.VideoScreenBinding
import com.network.eight.model.AudioData
import com.network.eight.model.SongDataClicked
import com.network.eight.ui.home.HomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.network.eight.ui.home.publishedContent.SingleDetailFragment

class DownloadClickLambda(
    private val audioData: AudioData,
    private val fragment: SingleDetailFragment,
    private val downloadButton: AppCompatImageButton,
    private val binding: VideoScreenBinding,
    private val clickedSong: SongDataClicked,
) : () -> Unit {
    override fun invoke() {
        /*Check for the download status */
        val canAccessContent = audioData.canAccessContent(
            fragment.detailVm.contentItem?.contentAccessType, fragment.detailVm.contentItem?.contentType
        )
        if (canAccessContent) {
            // uri is null when the song has no medium square banner.
            val uri = audioData.bannerSquare?.md?.let { Uri.parse(it) }
            // The download runs on IO, only once the limit check below allows it.
            fragment.downloadingAudio = audioData
            fragment.downloadTracker.listeners.add(fragment.downloadListener)
            downloadButton.hide()
            CoroutineScope(Dispatchers.IO).launch {
                val isAbleToDownload = fragment.detailVm.isDownloadLimitAvailable(fragment.mContext)
                if (isAbleToDownload) {
                    fragment.downloadEpisode(audioData, uri)
                    // View changes are switched to the main thread, since Android views may only
                    // be touched there.
                    withContext(Dispatchers.Main) {
                        binding.progressIndicator.apply {
                            show()
                            isIndeterminate = true
                            isEnabled = false
                            binding.viewsText.text =
                                fragment.mContext.getString(R.string.downloading_audio_place_holder)
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        downloadButton.show()
                        Logger2.showToast(Toast.LENGTH_SHORT,
                            message = fragment.getString(R.string.daily_limit_download_reached),
                            context = fragment.mContext,
                        )
                    }
                }
            }
        } else {
            binding.ibPublishedContentInfoDownload.show()
            binding.progressIndicator.hide()
            fragment.parentActivity.playSongData(clickedSong)
        }
    }
}
