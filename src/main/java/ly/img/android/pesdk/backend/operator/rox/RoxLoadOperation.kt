/*
 * Renders the editor's source image into a framebuffer texture for each render request. glSetup
 * creates the tiled source texture and a small preview texture shared by all instances, then calls
 * reloadSource to set the image source that matches the load status. doOperation either returns a
 * texture from sourceTextureAsRequestedOrNull or draws the requested region from the tile texture
 * into a pooled framebuffer. The loading, hasPreview, preloadPending and released flags carry
 * state between calls. A failed draw flags the result incomplete, and the first successful draw
 * after each reload dispatches the preload event.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.opengl.GLES20
import com.network.eight.android.R
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.canvas.GlStaticValue
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.OperationResult
import ly.img.android.opengl.textures.SourceTileTexture
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import render.RenderRequest
import kotlin.math.min
import kotlin.math.roundToInt

open class RoxLoadOperation : RoxGlOperation() {
  private val loadState by lazy { stateHandler[LoadState::class.java] }
  private val editorSaveState by lazy { stateHandler[EditorSaveState::class.java] }
  private val loadSettings by lazy { stateHandler[LoadSettings::class.java] }

  private val estimatedMemoryFactor = 1f
  private lateinit var sourceTileTexture: SourceTileTexture

  private val previewShape: GlRect by GlLazyValue.Delegate { GlRect() }

  private var preloadPending = true
  private var released = false
  private var loading = false
  private var hasPreview = false

  companion object {
    /**
     * Kept in the companion through GlStaticValue, so every instance shares one preview texture;
     * it stays null until glSetup creates it.
     */
    private var previewTexture: GlFrameBufferTexture? by GlStaticValue.Delegate { null }
  }

  private fun reloadSource() {
    // Does nothing until glSetup has created the tile texture and a source is configured.
    if (::sourceTileTexture.isInitialized && loadSettings.source != null) {

      when (loadState.loadStatus) {
        // On ERROR the configured source is replaced by a bundled placeholder drawable.
        LoadState.LoadStatus.ERROR -> {
          sourceTileTexture.setImageSource(ImageSource.create(R.drawable.imgly_broken_or_missing_file))
        }

        LoadState.LoadStatus.LOADED -> {
          loading = false
        }

        else -> {
          // For any status other than ERROR or LOADED, loading is set, so full-quality renders are
          // flagged incomplete.
          loading = true
          val source = ImageSource.create(loadSettings.source)
          editorSaveState.saveInProgress
          sourceTileTexture.setImageSource(source)
          canCache = true
        }
      }
      // Reset on every reload, so the next successful draw dispatches SOURCE_PRELOADED again.
      preloadPending = true
    }
  }

  final override fun doOperation(requested: RenderRequest): OperationResult {
    // A non-null result is returned as is and skips the tile drawing; in preview mode it is also
    // copied into the shared preview texture.
    val loadedFromFrontend = sourceTextureAsRequestedOrNull(requested)

    if (loadedFromFrontend != null) {
      hasPreview = true
      if (requested.isPreviewMode) {
        previewTexture?.let { pr ->
          val rect = MultiRect.obtain(0, 0, requested.width, requested.height)
          // The rectangle is cut to a square of the shorter side, e.g. a 1080x720 request gives
          // 720x720.
          val size = min(rect.width(), rect.height())
          rect.resizeToEdge(size, size, null)
          rect.applyConstraints(null)
          pr.drawFrom(loadedFromFrontend, rect, requested.width, requested.height, 0, true, 0)
          rect.recycle2()
        }
      }
      return loadedFromFrontend
    }

    if (!requested.isPreviewMode && loading) {
      flagAsIncomplete()
    }
    if (hasPreview) {
      hasPreview = false
      // After a frame came from the frontend, loading is recomputed from the current source and
      // status.
      loading = sourceTileTexture.currentSource != null && loadState.loadStatus == LoadState.LoadStatus.LOADING
    }

    if (!requested.isPreviewMode) {
      // Only non-preview renders load the source when none has been set yet.
      if (sourceTileTexture.currentSource == null) {
        reloadSource()
      }
    } else if (released) {
      released = false
    }

    // reuse a free pooled texture if there is one, otherwise create a new one
    val width = requested.width
    val height = requested.height
    val texturePool = GlFrameBufferTexture.texturePool()
    var t = texturePool.freeTextures.take()
    if (t != null) {
      t.changeSize(width, height)
    } else {
      t = GlFrameBufferTexture(width = width, height = height)
    }
    texturePool.usedTextures.put(t)
    t.setFilterAndWrap(
      GLES20.GL_LINEAR, GLES20.GL_LINEAR,
      GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE
    )

    // The last argument is true only outside preview mode; a false result flags the output
    // incomplete.
    if (!sourceTileTexture.drawRegion(requested.region, t, !requested.isPreviewMode)) {
      flagAsIncomplete()
    } else {
      // it was loaded, mark as loaded
      if (preloadPending) {
        preloadPending = false
        loadState.dispatchEvent("LoadState.SOURCE_PRELOADED", false)
      }
    }

    if (requested.isPreviewMode) {
      previewTexture?.let { pr ->
        val rect = MultiRect.obtain(requested.region)
        val size = min(rect.width(), rect.height())
        rect.resizeToEdge(size, size, null)
        rect.applyConstraints(null)
        sourceTileTexture.drawRegion(rect, pr, false)
        rect.recycle2()
      }
    }

    // canCache becomes true only when reloadSource sets a new source; until then every render
    // flags the operation dirty.
    if (!canCache) {
      flagAsDirty()
    }

    return t
  }

  final override fun glSetup(): Boolean {
    var isDirty = false
    if (!::sourceTileTexture.isInitialized) {
      sourceTileTexture = SourceTileTexture().apply {
        // Tile invalidations mark the operation dirty, except while a save is in progress.
        onInvalidate = {
          if (!editorSaveState.saveInProgress) {
            flagAsDirty()
          }
        }
      }
      // The texture is 72 density units square, e.g. a density of 2.5 gives 180x180 pixels.
      previewTexture = GlFrameBufferTexture(
        width = (uiDensity * 72f).roundToInt(),
        height = (uiDensity * 72f).roundToInt()
      ).apply {
        setFilterAndWrap(
          GLES20.GL_LINEAR, GLES20.GL_LINEAR,
          GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE
        )
      }
    }

    // Any status other than NONE reloads the source and reports the setup as dirty.
    if (loadState.loadStatus != LoadState.LoadStatus.NONE) {
      reloadSource()
      isDirty = true
    }
    return isDirty
  }

  final override fun onRelease() {
    super.onRelease()
    // The next preview-mode render clears this flag.
    released = true
  }

  final override fun getEstimatedMemoryConsumptionFactor(): Float {
    return estimatedMemoryFactor
  }
}
