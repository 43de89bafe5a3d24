/*
 * Draws the current frame of a multi-part video composition into a framebuffer texture and keeps
 * the composition audio player in step with playback. Two video textures act as a ring. On active
 * requests one texture shows the part at the current time while the other preloads the following
 * part, and partIndex flips when playback reaches the preloaded part. Inactive requests instead
 * seek the current texture. glSetup captures the start position and starts audio,
 * onOperatorReleased drops both decoders, and onRelease frees GL state and sets needsReset.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.Matrix
import android.opengl.GLES20
import composition.VideoPart
import kotlin.concurrent.withLock
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.decoder.sound.AudioCompositionPCMData
import ly.img.android.pesdk.backend.decoder.sound.AudioSourcePlayer
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.utils.LazyValue
import matrix.RectMatrix
import request.OperationRequest
import textures.GlFrameBufferTexture
import textures.GlTexture
import textures.GlVideoTexture

class RoxVideoCompositionOperation : RoxGlOperation() {

  /**
   * Video texture bound to one composition part; part records which part its source came from, so
   * rebinding is skipped while it is unchanged.
   */
  inner class VideoPartTexture : GlVideoTexture(0) {
    var part: VideoPart? = null

    init {
      setFilter(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE)
    }
  }

  override val estimatedMemoryConsumptionFactor: Float = 1f

  /**
   * Index of the shown texture in videoTextureBuffer; every increment is masked with and 1, so
   * while parts exist it alternates between 0 and 1.
   */
  private var partIndex: Int = 0
  /**
   * Part last bound in doOperation; the source is set again only when the selected part differs
   * from this one.
   */
  private var lastPart: VideoPart? = null
  /**
   * Part last preloaded into otherPart, so the same preload is not requested on every frame.
   */
  private var lastNextPart: VideoPart? = null
  /**
   * Position captured in glSetup; it is the base time while saving and the presentation time
   * reported on inactive requests.
   */
  private var startTime: Long = 0L
  private var isRendering: Boolean = false
  private var durationInFrames = 0
  private var videoReady = false
  /**
   * True initially and after onRelease, forcing the inactive branch to rebind the source even if
   * the part did not change.
   */
  private var needsReset = true

  private val loadStateLazy by lazy {
    stateHandler.get(LoadState::class.java)
  }
  private val videoState by lazy {
    stateHandler.get(VideoState::class.java)
  }
  private val trimSettingsLazy by lazy {
    stateHandler.get(TrimSettings::class.java)
  }
  private val editorShowStateLazy by lazy {
    stateHandler.get(EditorShowState::class.java)
  }
  private val editorSaveStateLazy by lazy {
    stateHandler.get(EditorSaveState::class.java)
  }
  private val videoCompositionSettingsLazy by lazy {
    stateHandler.get(VideoCompositionSettings::class.java)
  }
  private val saveSettingsLazy by lazy {
    stateHandler.get(SaveSettings::class.java)
  }

  /** This property holds the player used to play the composition audio */
  private val audioSourcePlayer = LazyValue<AudioSourcePlayer>(
      initializer = {
        AudioSourcePlayer(stateHandler, AudioCompositionPCMData(stateHandler), true, true)
      },
      releaser = { it.release() }
  )

  /**
   * Starts at 1x1 and is resized per request; doOperation returns null while it is still 1x1.
   */
  private val resultTextureHolder = OperationProperty {
    GlFrameBufferTexture(1, 1).apply {
      setFilter(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE)
    }
  }
  private val videoTextureBufferHolder = OperationProperty { (1..2).map { VideoPartTexture() }.toTypedArray() }

  private val resultTexture: GlFrameBufferTexture by resultTextureHolder
  private val videoTextureBuffer: Array<VideoPartTexture> by videoTextureBufferHolder

  private val currentPart: VideoPartTexture
    get() = videoTextureBuffer[partIndex]

  /**
   * Kotlin's infix and binds looser than +, so this is (partIndex + 1) and 1: index 0 gives 1 and
   * index 1 gives 0.
   */
  private val otherPart: VideoPartTexture
    get() = videoTextureBuffer[partIndex + 1 and 1]

  /**
   * Returns 1.0 when the save settings are not video settings; an export rate of -1 means use the
   * source's own rate, or 60.0 if the source or its format info is missing.
   */
  private val frameRate: Double
    get() {
      val saveSettings = saveSettingsLazy as? VideoEditorSaveSettings ?: return 1.0
      return saveSettings.exportFrameRate.let {
        if (it != -1) it.toDouble()
        else {
          val videoSource = loadStateLazy.videoSource
          val formatInfo = videoSource?.fetchFormatInfo()
          if (null != videoSource && null != formatInfo) formatInfo.frameRate else 60.0
        }
      }
    }

  override fun doOperation(requested: OperationRequest): GlTexture? {
    val videoCompositionSettings = videoCompositionSettingsLazy

    // With no parts there is nothing to draw, so rendering is flagged off and no texture is
    // returned.
    if (videoCompositionSettings.partList.isEmpty()) {
      isRendering = false
      return null
    }
    // Runs once, the first time the shown texture is ready: restarts the clock if VideoState.ready
    // was set, then broadcasts that the video is ready and the source is preloaded.
    if (!videoReady && currentPart.isReady) {
      videoReady = true
      videoState.apply {
        if (ready) {
          restartClock()
          ready = false
        }
        sendBroadcast("VideoState.VIDEO_READY", false)
      }
      loadStateLazy.sendBroadcast("LoadState.SOURCE_PRELOADED", false)
    }

    if (requested.isActive) {
      isRendering = true

      // A pinned videoState.part serves as both current and next part, so nothing is preloaded
      // into otherPart.
      var lastPart: VideoPart? = videoState.part

      val now = currentTime()
      val rest = now % 1000
      // Rounds to the nearest multiple of 1000, e.g. 2499 becomes 2000 and 2500 becomes 3000.
      val time = if (rest < 1000L / 2) now - rest else now + (1000L - rest)

      val currentPart = lastPart ?: videoCompositionSettings.getPartAtWithDefaults(
          time, isReverse = true, isLocked = videoState.locked
      ) ?: return null

      if (lastPart == null) {
        // Looks up index 1 at the same time; if that finds nothing it falls back to the current
        // part, which skips preloading below.
        lastPart = videoCompositionSettings.getPartAt(1, time, isReverse = true, isLocked = videoState.locked)
            ?: currentPart
      }

      val nextPart = lastPart

      if (currentPart != this.lastPart) {
        // If the wanted part is already in the other texture, flip partIndex so the preloaded
        // texture is shown instead of reloading the source.
        if (this.currentPart.part != currentPart && this.otherPart.part == currentPart) {
          partIndex++
          partIndex = if (videoCompositionSettings.partList.isEmpty()) -1 else partIndex and 1
        }
        if (this.currentPart.part != currentPart) {
          this.currentPart.part = currentPart
          this.currentPart.setVideoSource(currentPart.source)
        }

        this.lastPart = currentPart
      }

      // Preloads only a part different from the current one that has not already been preloaded.
      if (currentPart != nextPart && nextPart != lastNextPart) {
        if (this.otherPart.part != nextPart) {
          this.otherPart.part = nextPart
          this.otherPart.setVideoSource(nextPart.source)
        }
        // Preload starts at the later of the part's in-time and the trim start mapped into the
        // part; when a part is pinned, 0 is mapped instead.
        this.otherPart.preLoad(
            maxOf(nextPart.inTimeInVideo,
                nextPart.getTimeFromAbsoluteTime(if (videoState.part == null) trimSettingsLazy.clampedStartTime else 0L, false)
            )
        )

        lastNextPart = nextPart
      }

      val timeInVideoNs = currentPart.getTimeFromAbsoluteTime(time, false)
      // Snapped to a frame at frameRate and offset by the trim start unless a part is pinned.
      videoState.presentationTime =
          VideoSource.durationSnapToFrame(time - if (videoState.part == null) trimSettingsLazy.clampedStartTime else 0L, frameRate)

      this.currentPart.preLoad(timeInVideoNs)

      // A missing support status counts as supported. An unsupported part whose source is the
      // loaded main source reports the source as broken; any other part reports only the video as
      // broken.
      this.currentPart.part?.run {
        val supportStatus = this@RoxVideoCompositionOperation.currentPart.dataDecoder?.supportStatus?.positiveStatus
            ?: true
        if (!supportStatus) {
          if (videoState.loadState.videoSource == this.source) {
            videoState.loadState.sendBroadcast("LoadState.SOURCE_IS_BROKEN", false)
            videoState.sendBroadcast("VideoState.SOURCE_VIDEO_BROKEN", false)
          } else {
            videoState.sendBroadcast("VideoState.VIDEO_BROKEN", false)
          }
        }
      }

    } else {
      // Inactive requests look up the part forward, without the lock flag, and seek rather than
      // preload.
      val currentPart = videoCompositionSettings.getPartAtWithDefaults(
          currentTime(), isReverse = false
      )
      if (currentPart != null) {
        isRendering = true

        if (currentPart != this.lastPart || needsReset) {
          needsReset = false
          this.currentPart.part = currentPart
          this.currentPart.setVideoSource(currentPart.source)
          this.lastPart = currentPart
        }
        val timeInVideoNs = currentPart.getTimeFromAbsoluteTime(currentTime(), false)
        val didSeek = this.currentPart.seekGL(timeInVideoNs - 1)

        // Still seekable if this seek happened, or if a later part can still be reached.
        videoState.seekable = didSeek || !currentPart.isLast
        videoState.presentationTime = startTime
      } else {
        videoState.seekable = false
      }
    }

    resultTexture.setSize(requested.width, requested.height)

    // Nothing is decoded yet, so a recording is started and stopped on the result texture with
    // nothing drawn; the finally block ends the recording even if starting it throws.
    if (requested.isActive && !currentPart.isReady) {
      // Nothing to draw yet, only start and stop recording into the result texture.
      val texture = resultTexture
      try {
        texture.startRecord(0, true)
      } catch (e: Exception) {
        e.printStackTrace()
      } finally {
        texture.stopRecord()
      }
    } else {
      val tmpRect = MultiRect.obtainCopy(requested.region)
      val rectMatrix = RectMatrix.obtain()

      // At 90 or 270 degrees, width and height swap when the frame is fitted into the image size.
      val right: Boolean = currentPart.rotation % 180 != 0
      val rect = MultiRect.obtainFromPool()
      rect.fitRatioInto(
          loadStateLazy.imageSize.width, loadStateLazy.imageSize.height,
          if (right) currentPart.height else currentPart.width,
          if (right) currentPart.width else currentPart.height, false
      )

      // Scales decoder pixels to the fitted rect so crop margins become insets, e.g. a rect 1080
      // wide, a part 1920 wide and cropLeft 16 give an inset of 9.
      val scaleX = rect.width() / currentPart.width
      val scaleY = rect.height() / currentPart.height

      rect.setTopClamped(rect.top + scaleY * (currentPart.dataDecoder?.cropTop ?: 0))
      rect.setLeftClamped(rect.left + scaleX * (currentPart.dataDecoder?.cropLeft ?: 0))
      rect.setRightClamped(rect.right - scaleX * (currentPart.dataDecoder?.cropRight ?: 0))
      rect.setBottomClamped(rect.bottom - scaleY * (currentPart.dataDecoder?.cropBottom ?: 0))

      // Maps the cropped rect onto the canvas UI transformation, and the request region is drawn
      // through that mapping; pooled rects and matrices are recycled once used.
      rectMatrix.setRectToRect(editorShowStateLazy.canvasUITransformation, rect, Matrix.ScaleToFit.CENTER)
      rect.recycle()
      rectMatrix.mapRect(tmpRect)
      rectMatrix.recycle()
      resultTexture.drawInto(currentPart, tmpRect)
      tmpRect.recycle()
    }

    // Marked dirty on every call so the operation renders again on the next frame.
    flagAsDirty()

    return if (
        resultTexture.width > 1 && resultTexture.height > 1
    ) resultTexture else null
  }

  /**
   * While saving, time is startTime plus the trim start; otherwise it is the shared presentation
   * time.
   */
  private fun currentTime(): Long {
    return if (isSaving) startTime + trimSettingsLazy.clampedStartTime
    else videoState.presentationTime
  }

  /**
   * Stores the current position in startTime, derives durationInFrames from it, marks the video
   * seekable and forces an audio update.
   */
  override fun glSetup(): Boolean {
    val returnValue = super.glSetup()
    durationInFrames =
        VideoSource.durationInNanoToFrame(videoState.positionInNano.also { startTime = it }, frameRate)
    videoState.seekable = true
    updateAudio(true)
    return returnValue
  }

  private val isSaving: Boolean
    get() = editorSaveStateLazy.isSaveMode

  /**
   * The player is created only on a forced update that is not headless, saving or muted and has
   * parts. Under the player lock it then plays when running, unlocked and not saving, pauses when
   * locked, and stops otherwise.
   */
  private fun updateAudio(forceVolumUpdate: Boolean) {
    val muteAudioLock = editorShowStateLazy.isMuteAudio
    val videoParts = videoCompositionSettingsLazy.partList.isEmpty()
    if (forceVolumUpdate && !isHeadlessRendered && !isSaving && !muteAudioLock && !videoParts) {
      // Accessing the value creates the player.
      audioSourcePlayer.value.toString()
    } else if (muteAudioLock || videoParts) {
      audioSourcePlayer.cancel()
    }

    audioSourcePlayer.lock.withLock {
      audioSourcePlayer.currentValue?.run {
        if (videoState.isRunning && !videoState.locked && !isSaving) {
          if (!isPlaying) {
            play()
          }
        } else {
          if (videoState.locked) {
            pause()
          } else {
            stop()
          }
        }
      }
    }
  }

  /**
   * Skipped while setup is still pending. Otherwise it cancels audio and, for both textures,
   * clears readiness, releases the decoder and sets the preload request flag.
   */
  override fun onOperatorReleased() {
    if (needSetup) return
    audioSourcePlayer.cancel()
    currentPart.also { part ->
      part.isReady = false
      part.dataDecoder?.also {
        part.dataDecoder = null
        it.release()
      }
      part.preLoadRequestAtomicBoolean.set(true)
    }
    otherPart.also { part ->
      part.isReady = false
      part.dataDecoder?.also {
        part.dataDecoder = null
        it.release()
      }
      part.preLoadRequestAtomicBoolean.set(true)
    }
  }

  /**
   * Frees both textures' GL state; needsReset makes the next inactive pass set its video source
   * again.
   */
  override fun onRelease() {
    super.onRelease()
    audioSourcePlayer.cancel()
    currentPart.releaseGlContext()
    otherPart.releaseGlContext()
    needsReset = true
  }
}
