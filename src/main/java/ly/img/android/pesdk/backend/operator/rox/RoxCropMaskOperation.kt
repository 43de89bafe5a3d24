/*
 * Draws a crop mask over the source texture of a render request. When the current aspect settings
 * call for a mask, the input is rendered through the crop-mask shader into an owned framebuffer
 * texture; otherwise the input texture is passed straight through. doOperation fetches the source
 * and decides on pass-through from TransformSettings. It then derives the center and size of the
 * crop rect in the request's transformation and feeds them, with the background color and texture
 * size, to the shader as uniforms. The shader program and framebuffer are created through
 * SetupInit, and the state models are fetched lazily from the state handler on first use.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.Color
import android.opengl.GLES20

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TransformSettings

import glutils.GlProgramUtils
import programs.GlProgramCropMask
import requests.MutableSourceRequest
import requests.Request
import textures.GlFrameBufferTexture
import textures.GlTexture

class RoxCropMaskOperation : RoxGlOperation() {
  override val estimatedMemoryConsumptionFactor = 1f
  private val cropMaskProgram by RoxOperation.SetupInit { GlProgramCropMask() }
  private val transformSettings by lazy { stateHandler.getStateModel(TransformSettings::class.java) }
  private val editorShowState by lazy { stateHandler.getStateModel(EditorShowState::class.java) }
  override fun flagAsDirty() = super.flagAsDirty()

  override fun doOperation(requested: Request): GlTexture? {

    val request = MutableSourceRequest.obtain(requested)
    val firstInputTexture: GlTexture? = requestSourceAsTexture(request)
    request.recycle()
    // The mask is drawn only when the aspect uses one, when it is either always shown or the
    // request is a preview, and when the mask is not hidden; every other case returns the input
    // texture, which may be null.
    val aspectRatio = transformSettings.aspect2
    if (!aspectRatio.useCropMask || !(aspectRatio.cropMaskAlways || requested.isPreviewMode)
        || transformSettings.isCropMaskHidden()) {
      return firstInputTexture
    }
    val cropRectNormalized = transformSettings.getTransformedCropRect(requested.transformation)
    // An obtained copy of the shown image rect, so this pass does not depend on later changes to
    // it; it is handed back with recycle2 after drawing.
    val imageRect = MultiRect.obtainCopy(editorShowState.imageRectF)

    val centerX = cropRectNormalized.centerX()
    val centerY = cropRectNormalized.centerY()
    // Half of the crop rect's shorter side, then shifted by -0.5 for the size uniform; e.g. a 0.8
    // x 0.6 rect gives 0.3 and then -0.2.
    val aspectStrokeWidth = Math.min(cropRectNormalized.width(), cropRectNormalized.height()) / 2f
    val aspectStrokeWithNormalizedFloat = aspectStrokeWidth - 0.5f
    val imageFramebuffer = frameBufferTexture
    // With no input the framebuffer keeps its previous size, and the !! below throws inside the
    // try, so the error is printed and the framebuffer is still returned.
    if (firstInputTexture != null) {
      imageFramebuffer.changeSize(firstInputTexture.width, firstInputTexture.height)
    }
    try {
      imageFramebuffer.startRecording(0, true)
      GlProgramUtils.setExternalTexture(cropMaskProgram, firstInputTexture!!.isExternalTexture)
      val frameBuffer = frameBufferTexture
      try {
        frameBuffer.startRecording(0, true)
        val shaderProgram = cropMaskProgram
        val textureAspect = shaderProgram.matrixValues
        shaderProgram.useProgram()
        // Must come before the two mapDistance calls below, which throw unless chunk world
        // coordinates have been set.
        shaderProgram.setChunkWorldCords(requested.region, imageRect,
            frameBufferTexture.textureWidth, frameBufferTexture.textureHeight)
        // Each channel is scaled from 0..255 to 0..1 for glUniform4f; e.g. 0x80FF0000 gives red 1,
        // green 0, blue 0 and alpha about 0.5.
        val backgroundColor = transformSettings.maskBackgroundColor.toInt()
        val red = Color.red(backgroundColor) / 255f
        val green = Color.green(backgroundColor) / 255f
        val blue = Color.blue(backgroundColor) / 255f
        val alpha = Color.alpha(backgroundColor) / 255f
        // Uniform locations are looked up once and cached in the program.
        if (shaderProgram.uBgColorHandle == -1) {
          shaderProgram.uBgColorHandle = shaderProgram.getUniform("u_bgColor")
        }
        GLES20.glUniform4f(shaderProgram.uBgColorHandle, red, green, blue, alpha)

        val texWidth = frameBufferTexture.textureWidth.toFloat()
        val texHeight = frameBufferTexture.textureHeight.toFloat()
        if (shaderProgram.uTexSizeHandle == -1) {
          shaderProgram.uTexSizeHandle = shaderProgram.getUniform("u_texSize")
        }
        GLES20.glUniform2f(shaderProgram.uTexSizeHandle, texWidth, texHeight)

        if (!shaderProgram.hasChunkWorldCords) throw RuntimeException("call setChunkWorldCords first")
        // Converts the shifted stroke value into the chunk's coordinate space using the program's
        // matrix values.
        val size = shaderProgram.chunkWorldCords.mapDistance(textureAspect, aspectStrokeWithNormalizedFloat)
        if (shaderProgram.uSizeHandle == -1) {
          shaderProgram.uSizeHandle = shaderProgram.getUniform("u_size")
        }
        GLES20.glUniform1f(shaderProgram.uSizeHandle, size)

        if (!shaderProgram.hasChunkWorldCords) throw RuntimeException("call setChunkWorldCords first")
        // The same conversion applied to a distance of 1, passed to the shader as u_gradientSize.
        val gradientSize = shaderProgram.chunkWorldCords.mapDistance(textureAspect, 1f)
        if (shaderProgram.uGradientSizeHandle == -1) {
          shaderProgram.uGradientSizeHandle = shaderProgram.getUniform("u_gradientSize")
        }
        GLES20.glUniform1f(shaderProgram.uGradientSizeHandle, gradientSize)

        shaderProgram.setCenter(centerX, centerY)
        if (shaderProgram.uImageHandle == -1) {
          shaderProgram.uImageHandle = shaderProgram.getUniform("u_image")
        }
        firstInputTexture.bindTexture(
            shaderProgram.uImageHandle,
            GLES20.GL_TEXTURE0)
        shaderProgram.draw()
      } catch (e: Exception) {
        e.printStackTrace()
      } finally {
        frameBuffer.stopRecording()
      }
    } catch (e: Exception) {
      e.printStackTrace()
    } finally {
      imageFramebuffer.stopRecording()
    }

    imageRect.recycle2()
    // Returned even when drawing failed, so the caller gets the framebuffer rather than the input.
    return frameBufferTexture
  }

  /**
   * Starts at 1 x 1 and is resized to the input texture on each pass; linear filtering with edge
   * clamping on both axes.
   */
  val frameBufferTexture by RoxOperation.SetupInit {
    GlFrameBufferTexture(1, 1).apply {
      setTextureParameters(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE)
    }
  }
}
