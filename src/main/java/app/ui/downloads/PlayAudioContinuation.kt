/*
 * Handles a selected downloaded episode. If the episode view model still allows a download, it
 * builds a media3 MediaItem carrying the song id, audio URI, title, album title and artwork,
 * toggles it through the fragment's download tracker and records a download entry for the show.
 * Otherwise it redraws the episode's row and shows a toast.
 */
package app.ui.downloads

import androidx.core.net.toUri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import app.core.Logger2
import androidx.media3.exoplayer.DefaultRenderersFactory
import com.network.eight.R
import com.network.eight.model.AudioData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DownloadedEpisodesFragment.playAudioContinuation(audioData: AudioData) {
    if (episodeVm.isDownloadLimitAvailable(mContext)) {
        // Uses the md variant of the square banner; no banner gives a null artwork URI.
        val coverImage = audioData.bannerSquare?.md?.toUri()
        Logger2.logDebug("Album Title ${downloadedEpsVm.albumTitle()}", "Downloads")
        val mediaItem = MediaItem.Builder()
            .setMediaId(audioData.songId)
            .setUri(audioData.audio?.toUri())
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setAlbumTitle(downloadedEpsVm.albumTitle())
                    .setArtworkUri(coverImage)
                    .setTitle(audioData.name)
                    .build()
            )
            .build()

        // Extension renderers are turned off for the factory handed to the tracker.
        val options = DefaultRenderersFactory(mContext.applicationContext).apply {
            setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF)
        }
        downloadManager.apply {
            // Throws when the fragment is no longer attached
            parentFragmentManager
            toggleDownload(mediaItem, options)
            // The entry is created only when the parent entity converts to a published-content
            // item.
            downloadedEpsVm.parentEntity?.toPublishedContentListItem()?.let { entryContent ->
                episodeVm.createEntryToDownload(
                    seriesData = entryContent,
                    mContext = mContext,
                    episodeData = audioData
                )
            }
        }
    } else {
        // The row refresh and the toast touch views, so they run on the main dispatcher.
        withContext(Dispatchers.Main) {
            episodeAdapter.refreshItemBySongId(audioData.songId)
            Logger2.showToast(
                duration = 0,
                context = mContext,
                message = getString(R.string.only_one_download),
            )
        }
    }
}
