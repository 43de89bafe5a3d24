/*
 * Reacts to streamer load and playback events chosen by the variant. Variant 0 starts playback
 * when told to, then dismisses the dialog. Variant 1 swaps the loading animation for the content
 * layout and opens a clicked song, and 2 re-enables the like view and shows a message. Any other
 * variant refreshes the UI and restarts playback after new data is set.
 */
package ui.songstreamer

import androidx.media3.common.Player
import app.core.AppSession
import app.core.gone
import app.core.Logger2.logDebug
import app.core.Logger2.logException
import app.core.show
import app.core.showMessage
import com.network.eight.model.SongDataClicked

internal class StreamerStateCallback(
    private val streamer: SongStreamerFragment,
    private val variant: Int
) : Function1<Any?, Unit> {

    override fun invoke(data: Any?) {
        when (variant) {
            0 -> {
                val shouldPlay = data as Boolean?
                streamer.run {
                    // A null flag throws here, before the dialog is dismissed.
                    if (shouldPlay!!) startPlayback()
                    dismissDialog()
                }
            }

            1 -> {
                val clicked = data as SongDataClicked
                logDebug("SHOW PREMIUM DIALOG $clicked", "BROADCAST")
                streamer.binding.apply {
                    loadingAnimation.gone()
                    contentLayout.show()
                    streamer.openSongFromClick(clicked)
                }
            }

            2 -> {
                val message = data as String?
                streamer.binding.likeView.isEnabled = true
                streamer.mContext.showMessage(message, null)
            }

            else -> {
                val isDataSet = data as Boolean?
                streamer.apply {
                    try {
                        // A controller that is still ready or buffering is stopped first, so
                        // playback of the previous data ends before the UI is refreshed.
                        if (
                            mediaController?.playbackState == Player.STATE_READY ||
                            mediaController?.playbackState == Player.STATE_BUFFERING
                        ) {
                            mediaController?.stop()
                        }
                        if (isDataSet!!) {
                            updateStreamerUi()
                            logDebug("Finished setting data in fragment", "SONG")
                            // Playback restarts only when the session audio list is non-empty, the
                            // parent name is non-empty and a stream type is known; any exception,
                            // including a null flag, is logged rather than thrown.
                            if (AppSession.audioList.isNotEmpty() && streamerVm.getParentName().isNotEmpty() && streamerVm.getStreamType() != null) {
                                startPlayback()
                            }
                        }
                    } catch (e: Exception) {
                        logException(e)
                    }
                }
            }
        }
    }

}
