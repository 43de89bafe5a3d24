/*
 * Handles the episode overflow menu on the single detail screen. Both remove entries delete the
 * episode's download, start a background cleanup of stored episodes, and point the fragment's
 * download tracking at this episode.
 */
package app.callbacks

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.viewModelScope
import com.network.eight.R
import app.launch.deleteEpisodesAndSeriesIfEmpty
import com.network.eight.model.AudioData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.network.eight.ui.home.publishedContent.SingleDetailFragment

/**
 * Callback shared by several listener interfaces; what [receiver] and [argument] hold
 * depends on the interface it is called through.
 */
public class MediaBridgeCallback : PopupMenu.OnMenuItemClickListener {
  public val receiver: Any?

  public val argument: Any?

  public constructor(receiver: Any?, argument: Any?) {
    this.receiver = receiver
    this.argument = argument
  }

  public override fun onMenuItemClick(item: MenuItem): Boolean {
    val fragment = receiver as SingleDetailFragment
    val episode = argument as AudioData
    val itemId: Int = item.getItemId()
    var handled = false
    // Both menu ids trigger the same removal. The method returns true only for these ids, so any
    // other item is reported as unhandled.
    if (itemId == R.id.removeDownload || itemId == R.id.remove) {
      // Queue removal of the episode's download
      val tracker = fragment.downloadTracker
      val audio = episode.audio
      val manager = tracker.downloadManager
      manager.removeDownload(audio!!)
      val detailVm = fragment.detailVm
      val mContext = fragment.mContext
      // The cleanup runs on the IO dispatcher in the view model's scope, so it is tied to the view
      // model rather than to the fragment's view.
      detailVm.viewModelScope.launch(Dispatchers.IO) {
        detailVm.deleteEpisodesAndSeriesIfEmpty(mContext)
      }
      // After the removal is queued, the fragment's listener is added to the tracker, the episode
      // is stored as downloadingAudio, and the progress bar is reset to 0.
      fragment.downloadTracker.listeners.add(fragment.downloadListener)
      fragment.downloadingAudio = episode
      fragment.getBinding().progressIndicator.setProgress(0)
      handled = true
    }
    return handled
  }
}
