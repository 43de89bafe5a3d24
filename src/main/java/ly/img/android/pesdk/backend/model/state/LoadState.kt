/*
 * Works out whether the source in LoadSettings is an image or a video, on a worker thread, and
 * reports the outcome through events. startLoadingIfNeeded queues a SourceInfoTask, which runs
 * loadSource and then dispatches SOURCE_INFO. loadSource dispatches IS_READY, plus
 * SOURCE_IS_BROKEN or SOURCE_IS_UNSUPPORTED when they apply. The sourceLoading flag is shared
 * between these steps: it stays set until loadSource finishes. The imageSource and videoSource
 * getters return a loaded source only when it matches the current SDK type.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.utils.ThreadUtils
import sdk.SdkType

open class LoadState : ImglyState() {

  private var loadedImageSource: ImageSource? = null
  private var loadedVideoSource: VideoSource? = null
  private val loadSettings: Lazy<LoadSettings> = lazy {
    getState(LoadSettings::class.java)
  }

  /**
   * Under VESDK this is null even if an image was loaded, and videoSource behaves the same way
   * under PESDK.
   */
  val imageSource: ImageSource? get() = if (sdkType == SdkType.PESDK) loadedImageSource else null
  val videoSource: VideoSource? get() = if (sdkType == SdkType.VESDK) loadedVideoSource else null

  /**
   * Indicates that the source could not be loaded as the media type of the current SDK
   */
  val isSourceUnloaded: Boolean
    get() = ((sdkType == SdkType.PESDK && loadStatus != IS_IMAGE_LOADED)
      || (sdkType == SdkType.VESDK && loadStatus != IS_VIDEO_LOADED))

  /**
   * Falls back from the image size to the video's rotated size, then to EMPTY when nothing
   * matching the SDK type is loaded.
   */
  val imageSize: ImageSize
    get() = imageSource?.size ?: videoSource?.fetchFormatInfo()?.rotatedSize ?: ImageSize.EMPTY

  private var sourceLoading = false

  private var loadStatus = IS_UNSET

  fun startLoadingIfNeeded(editorShowState: EditorShowState) {
    // Waits until the editor is ready; the flag stops a second task from being queued while one is
    // still running.
    if (editorShowState.isReady && !sourceLoading) {
      sourceLoading = true
      SourceInfoTask("ImageSourcePathLoad" + System.identityHashCode(null), this).runAsync()
    }
  }

  /**
   * Loads the media source
   */
  fun loadSource() {
    val uri = loadSettings.value.source

    if (uri == null) {
      loadStatus = IS_BROKEN
      sourceLoading = false
      dispatchEvent(LoadState.IS_READY, false)
      dispatchEvent(LoadState.SOURCE_IS_BROKEN, false)
      if (isSourceUnloaded) dispatchEvent(LoadState.SOURCE_IS_UNSUPPORTED, false)
      return
    }

    val imageSource = ImageSource.create(uri)
    if (imageSource.isSupportedImage()) {
      this.loadedImageSource = imageSource
      loadStatus = IS_IMAGE_LOADED
    }

    // This reads the SDK-filtered getter, so under VESDK a supported image is still probed as a
    // video. Under PESDK, an image that is not supported is also probed as a video, and then ends
    // as unsupported.
    if (this.imageSource == null) {
      val videoSource = VideoSource.create(uri)

      val metaProberInfo = videoSource.fetchFormatInfo()
      if (metaProberInfo != null) {
        loadedVideoSource = videoSource
        loadStatus = IS_VIDEO_LOADED
      } else {
        loadedVideoSource = null
      }
    }

    sourceLoading = false
    // Neither probe succeeded, so the source counts as broken.
    if (loadStatus == IS_UNSET) loadStatus = IS_BROKEN
    dispatchEvent(LoadState.IS_READY, false)
    if (loadStatus == IS_BROKEN) dispatchEvent(LoadState.SOURCE_IS_BROKEN, false)
    if (isSourceUnloaded) dispatchEvent(LoadState.SOURCE_IS_UNSUPPORTED, false)
  }

  companion object {
    private const val IS_UNSET = 1
    private const val IS_BROKEN = 2
    private const val IS_IMAGE_LOADED = 3
    private const val IS_VIDEO_LOADED = 4

    const val IS_READY = "LoadState.IS_READY"
    const val SOURCE_INFO = "LoadState.SOURCE_INFO"
    const val SOURCE_IS_BROKEN = "LoadState.SOURCE_IS_BROKEN"
    const val SOURCE_IS_UNSUPPORTED = "LoadState.SOURCE_IS_UNSUPPORTED"
  }

  /**
   * Background task that loads the source and announces its info.
   */
  class SourceInfoTask(extenKey: String, private val state: LoadState) : ThreadUtils.WorkerThreadRunnable(extenKey) {
    public override fun run() {
      // The load runs first, so SOURCE_INFO follows the ready and broken events.
      state.loadSource()
      state.dispatchEvent(SOURCE_INFO, false)
    }
  }
}
