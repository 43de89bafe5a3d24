/*
 * Handles one download request for an episode. If the episode view model reports room under the
 * download limit, it builds a Media3 MediaItem from the episode and show title. It passes that
 * item to the fragment's imageLoader through toggleDownload, then asks the view model to record a
 * download entry for the parent show. Otherwise it refreshes the episode's row and shows a
 * limit-reached toast.
 */
package app.episodes

import android.net.Uri
import android.widget.Toast
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.exoplayer.DefaultRenderersFactory
import com.network.eight.R
import com.network.eight.model.AudioData
import app.core.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EpisodeDownloadAction(
    private val fragment: EpisodesFragment,
    private val audioData: AudioData
) {

    suspend fun run() {
        val vm = fragment.episodeVm
        val allowed = vm.isDownloadLimitAvailable(fragment.mContext)
        if (allowed) {
            // Artwork is null when bannerSquare or its md value is missing. The metadata is then
            // built without an artwork URI.
            val parsedUri = audioData.bannerSquare
                ?.md
                ?.let { Uri.parse(it) }

            val parentVm = fragment.parentInfoVm
            Logger2.logWithTag("Album Title ${parentVm.getTitle()}", "Downloads")

            // The media item for the episode is assembled part by part
            val mediaMeta = MediaMetadata.Builder()
                .setAlbumTitle(parentVm.getTitle())
                .setArtworkUri(parsedUri)
                .setTitle(audioData.name)
                .build()

            // With no audio URL the item is built without a local configuration.
            val mediaItem = MediaItem.Builder()
                .setMediaId(audioData.songId!!)
                .setUri(audioData.audio?.let { Uri.parse(it) })
                .setMediaMetadata(mediaMeta)
                .build()

            // This renderers factory is built on the application context with extension renderers
            // turned off. It goes to toggleDownload together with the item.
            val notificationHelper = DefaultRenderersFactory(
                fragment.mContext.applicationContext
            ).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF)

            val loader = fragment.imageLoader
            loader.toggleDownload(mediaItem, notificationHelper)

            // The download is toggled even when the parent show item is null. Only the entry
            // creation is skipped then.
            parentVm.item?.let {
                fragment.episodeVm.createEntryToDownload(
                    it, fragment.mContext, audioData
                )
            }
        } else {
            // The adapter refresh and the toast are switched to the main thread.
            withContext(Dispatchers.Main) {
                fragment.episodeAdapter.refreshItemBySongId(audioData.songId)
                Logger2.showToast(Toast.LENGTH_SHORT, fragment.getString(R.string.download_limit_reached), fragment.mContext)
            }
        }
    }
}
