/*
 * Callback that returns the download tracker from DownloadUtil for the fragment's context, looked
 * up again on each call.
 */
package app.callbacks

import app.download.DownloadTracker
import app.download.DownloadUtil
import com.network.eight.ui.home.publishedContent.SingleDetailFragment

internal class DownloaderProvider(private val fragment: SingleDetailFragment) :
  Function0<DownloadTracker> {
  override operator fun invoke(): DownloadTracker = DownloadUtil.getDownloadTracker(
    fragment.mContext
  )
}
