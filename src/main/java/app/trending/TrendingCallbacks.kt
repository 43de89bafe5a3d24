/*
 * Serves as a LiveData observer for TrendingFragment. The fragment attaches kind 0 to the
 * session's main flow, kind 1 to the guest queue and kind 2 to the download error message. The
 * song and message kinds close any showing busy dialog first.
 */
package app.trending

import android.widget.Toast
import app.core.Logger2
import com.network.eight.model.SongDataClicked

/**
 * Shared callback of [TrendingFragment], chosen by [kind]:
 *  - 0: requests audio focus
 *  - 1: opens a clicked song
 *  - else: shows a message
 */
class TrendingCallbacks(
    private val fragment: TrendingFragment,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val fragment = fragment

        when(kind) {
            0 -> {
                fragment.audioFocusHelper?.requestAudioFocus()
            }

            1 -> {
                // Throws if the value is null or is not a song.
                val songDataClicked = value as SongDataClicked
                fragment.dismissDialog()
                fragment.parentActivity.setClickedSong(songDataClicked)
            }

            else -> {
                val message = value as String?
                fragment.dismissDialog()
                Logger2.showToast(Toast.LENGTH_SHORT, message, fragment.mContext)
            }
        }
    }
}
