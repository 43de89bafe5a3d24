/*
 * Starts an episode download from the detail fragment when the view model reports the download
 * limit is available. It builds a media item from the audio data and passes it to the download
 * tracker with extension renderers off. It then records a download entry on the IO dispatcher in
 * the view model's scope. When the limit is reached, it shows a short toast on the main thread
 * instead.
 */
package app.callbacks

import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import app.core.Logger2
import androidx.media3.exoplayer.DefaultRenderersFactory
import app.midenex.createEntryToDownload
import com.network.eight.R
import com.network.eight.model.AudioData
import com.network.eight.ui.home.publishedContent.SingleDetailFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun SingleDetailFragment.downloadEpisode(audioData: AudioData, artworkUri: Uri?) {
  if (detailVm.isDownloadLimitAvailable(mContext)) {
    val mediaItem = MediaItem.Builder().apply {
      setMediaId(audioData.songId)
      setMediaMetadata(
        MediaMetadata.Builder()
          .setAlbumTitle(detailVm.contentItem?.name)
          .setArtworkUri(artworkUri)
          .setTitle(audioData.name)
          .build()
      )
      // Guards Uri.parse, so a null audio address leaves the item without a URI.
      setUri(if (audioData.audio == null) null else Uri.parse(audioData.audio))
    }.build()
    val renderersFactory = DefaultRenderersFactory(mContext.applicationContext)
    renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF)
    // Requires the fragment to be attached
    childFragmentManager
    downloadTracker.toggleDownload(mediaItem, renderersFactory)
    val viewModel = detailVm
    // The download entry is recorded only when the view model holds a content item.
    viewModel.contentItem?.let { seriesData ->
      val context = mContext
      viewModel.viewModelScope.launch(Dispatchers.IO) {
        createEntryToDownload(this, viewModel, context, seriesData, audioData)
      }
    }
  }else{
    withContext(Dispatchers.Main){
      Logger2.showToast(Toast.LENGTH_SHORT, getString(R.string.daily_limit_download_reached), mContext);
    }
  }
}
