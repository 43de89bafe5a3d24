package app.download

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadService
import app.core.Logger2
import com.network.eight.ui.songStreamer.offlineDownloads.OfflineAudioDownloadService
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The downloads of the download manager by their audio uri; starts and removes one through
 * OfflineAudioDownloadService and tells the listeners of every change.
 */
class DownloadTracker(
    context: Context,
    private val dataSourceFactory: DataSource.Factory,
    val downloadManager: DownloadManager
) {

    /** Hears a download's uri and its Download state when it changes or is removed. */
    interface Listener {
        fun onDownloadsChanged(uri: Uri?, state: Int)

        fun onDownloadRemoved(uri: Uri?, state: Int)
    }

    private val context: Context = context.applicationContext
    val listeners = CopyOnWriteArraySet<Listener>()
    val downloads = HashMap<Uri, Download>()

    init {
        downloadManager.addListener(object : DownloadManager.Listener {
            override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {
                downloads[download.request.uri] = download
                listeners.forEach { it.onDownloadsChanged(download.request.uri, download.state) }
            }

            override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
                downloads.remove(download.request.uri)
                listeners.forEach { it.onDownloadRemoved(download.request.uri, download.state) }
            }
        })
        try {
            downloadManager.downloadIndex.getDownloads().use { cursor ->
                while (cursor.moveToNext()) downloads[cursor.download.request.uri] = cursor.download
            }
        } catch (e: IOException) {
            Logger2.logException(e)
        }
    }

    /** At most 20 downloads: 19 still allow one more, 20 do not. */
    fun isDownloadLimitAvailable(): Boolean = downloads.size < 20

    /**
     * Removes the item's download when it has one that has not failed; otherwise downloads it,
     * with the episode and show names as the request data the notifications read.
     */
    fun toggleDownload(mediaItem: MediaItem, renderersFactory: RenderersFactory) {
        val uri = mediaItem.localConfiguration?.uri ?: return
        val download = downloads[uri]
        if (download != null && download.state != Download.STATE_FAILED) {
            DownloadService.sendRemoveDownload(context, OfflineAudioDownloadService::class.java, download.request.id, false)
            return
        }
        DownloadHelper.forMediaItem(context, mediaItem, renderersFactory, dataSourceFactory)
            .prepare(object : DownloadHelper.Callback {
                override fun onPrepared(helper: DownloadHelper) {
                    val data = JSONObject()
                        .put("episodeName", mediaItem.mediaMetadata.title)
                        .put("seriesName", mediaItem.mediaMetadata.albumTitle)
                    val request = helper.getDownloadRequest(Util.getUtf8Bytes(data.toString()))
                    DownloadService.sendAddDownload(context, OfflineAudioDownloadService::class.java, request, false)
                    helper.release()
                }

                override fun onPrepareError(helper: DownloadHelper, e: IOException) {
                    Logger2.logException(e)
                    helper.release()
                }
            })
    }
}
