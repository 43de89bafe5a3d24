/*
 * Handles three streamer results selected by the variant. Variant 0 opens a share sheet for the
 * given share item, or shows a retry toast when it is null. Variant 1 reopens the song recorded in
 * the view model, and any other variant applies like data to the like view.
 */
package ui.songstreamer

import android.os.Bundle
import android.widget.Toast
import app.core.Logger2.logDebug
import app.core.Logger2.showToast
import app.share.ui.ShareBottomSheet
import com.network.eight.R
import com.network.eight.model.LikeData
import com.network.eight.model.ShareItemModel

internal class StreamerShareCallback(
    private val streamer: SongStreamerFragment,
    private val variant: Int
) : Function1<Any?, Unit> {
    override fun invoke(data: Any?) {
        when (variant) {
            0 -> {
                val shareData = data as ShareItemModel?
                logDebug("SHARE DATA $shareData", "DEEPLINK")
                streamer.dismissDialog()
                // The dialog is dismissed first, so it closes whether the sheet opens or the toast
                // appears.
                shareData?.let { shareItemModel ->
                    val sheet = ShareBottomSheet()
                    val bundle = Bundle().apply { putParcelable("data", shareItemModel) }
                    sheet.apply { arguments = bundle }.show(
                        streamer.childFragmentManager,
                        "shareDialog"
                    )
                } ?: showToast(
                    Toast.LENGTH_SHORT,
                    streamer.getString(R.string.oops_try_again),
                    streamer.mContext
                )
            }

            1 -> {
                // The Boolean value itself is unused; the cast only fails on a non-Boolean
                // argument, and nothing happens when no clicked song is stored.
                data as Boolean
                with(streamer) {
                    streamerVm.songDataClicked?.let { streamerClicked ->
                        openSongFromClick(streamerClicked)
                    }
                }
            }

            else -> {
                val likeData = data as LikeData
                streamer.binding.likeView.updateLikeState(
                    icon = likeData.likeIcon,
                    text = likeData.likes
                )
            }
        }
    }
}
