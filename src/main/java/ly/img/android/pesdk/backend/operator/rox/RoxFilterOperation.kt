/*
 * Applies the current filter of FilterSettings to a request's source texture by rendering it
 * through one of three GL programs into an owned framebuffer texture. lastAsset remembers the
 * asset seen on the previous pass, so the LUT bitmap is uploaded only when the filter changes.
 * glSetup clears it, so the upload repeats after a fresh GL setup. Each branch activates its
 * program, looks up its uniform locations once, binds the input to texture unit 0 and draws. When
 * lastAsset ends up null, the input passes through unchanged.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.opengl.GLES20

import ly.img.android.pesdk.backend.filter.DuotoneFilterAsset
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.filter.FilterAssetHatch
import ly.img.android.pesdk.backend.filter.LutColorFilterAsset
import ly.img.android.pesdk.backend.model.state.FilterSettings

import filterprograms.GlProgram3DLut
import filterprograms.GlProgramDuoTone
import filterprograms.GlProgramHatch
import glutils.GlProgramUtils
import requests.MutableSourceRequest
import requests.Request
import textures.GlFrameBufferTexture
import textures.GlImageTexture
import textures.GlTexture

/**
 * Applies the filter of [FilterSettings] to the incoming texture.
 * Only LUT, duotone and hatch filters are handled; for any other filter the input texture
 * is returned unmodified.
 */
class RoxFilterOperation : RoxGlOperation() {
  private val lutProgram by RoxOperation.SetupInit { GlProgram3DLut() }
  private val hatchProgram by RoxOperation.SetupInit { GlProgramHatch() }
  private val duoToneProgram by RoxOperation.SetupInit { GlProgramDuoTone() }
  /**
   * Output target; starts at 1 x 1 and is resized to the input texture before each draw.
   */
  private val frameBufferTexture by RoxOperation.SetupInit {
    GlFrameBufferTexture(1, 1).apply {
      setTextureParameters(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE)
    }
  }
  /**
   * Holds the LUT bitmap; nearest filtering keeps lookups from being interpolated between
   * neighbouring texels.
   */
  private val lutTexture by RoxOperation.SetupInit {
    GlImageTexture().apply {
      setTextureParameters(GLES20.GL_NEAREST, GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE)
    }
  }
  private val filterSettings by lazy { stateHandler.getStateModel(FilterSettings::class.java) }
  /**
   * Asset applied on the last pass; null means no supported filter is active, so the input is
   * returned unchanged.
   */
  private var lastAsset: FilterAsset? = null

  override val estimatedMemoryConsumptionFactor = 1f

  @Suppress("RedundantOverride")
  override fun flagAsDirty() = super.flagAsDirty()

  override fun glSetup(): Boolean {
    // Forces the next doOperation to treat the filter as new and upload the LUT bitmap into the
    // freshly set up texture.
    lastAsset = null
    return true
  }

  override fun doOperation(requested: Request): GlTexture? {
    val request = MutableSourceRequest.obtain(requested)


    val firstInputTexture: GlTexture? = requestSourceAsTexture(request)
    request.recycle()
    val currentAsset = filterSettings.filter
    // Only a change of asset triggers work here. For example, switching from a LUT to a hatch
    // filter skips the bitmap upload. Any unsupported asset resets lastAsset to null, so this
    // check runs again on the next pass.
    if (lastAsset != currentAsset) {
      lastAsset = currentAsset
      when (currentAsset) {
        is LutColorFilterAsset -> {
          lutTexture.setBitmap(currentAsset.validatedBitmap)
        }
        is FilterAssetHatch -> {
        }
        is DuotoneFilterAsset -> {
        }
        else -> lastAsset = null
      }
    }
    if (lastAsset != null) {
      val framebuffer = frameBufferTexture
      // With a null input the framebuffer keeps its size and the !! in each branch throws inside
      // the try; the error is printed and the framebuffer is still returned.
      if (firstInputTexture != null) {
        framebuffer.changeSize(firstInputTexture.width, firstInputTexture.height)
      }
      try {
        framebuffer.startRecording(0, true)
        when (lastAsset) {
          is LutColorFilterAsset -> {
            // lastAsset is a mutable property, so it needs an explicit cast rather than a smart
            // cast.
            val asset = lastAsset as LutColorFilterAsset
            GlProgramUtils.setExternalTexture(lutProgram, firstInputTexture!!.isExternalTexture)
            lutProgram.run {
              useProgram()
              // Uniform locations are looked up once and cached in the program.
              if (uLutTextureHandle == -1) {
                uLutTextureHandle = getUniform("u_lutTexture")
              }
              // The LUT goes on texture unit 1 because the input image is bound to unit 0 just
              // before drawing.
              lutTexture.bindTexture(uLutTextureHandle, GLES20.GL_TEXTURE1)
              // Tile counts and texture size describe the layout of the LUT image and are passed
              // to the shader as floats.
              val horizontalTileCount = asset.horizontalTileCount.toFloat()
              if (uHTileCountHandle == -1) {
                uHTileCountHandle = getUniform("u_hTileCount")
              }
              GLES20.glUniform1f(uHTileCountHandle, horizontalTileCount)
              val verticalTileCount = asset.verticalTileCount.toFloat()
              if (uVTileCountHandle == -1) {
                uVTileCountHandle = getUniform("u_vTileCount")
              }
              GLES20.glUniform1f(uVTileCountHandle, verticalTileCount)
              val intensity = filterSettings.intensity
              if (uIntensityHandle == -1) {
                uIntensityHandle = getUniform("u_intensity")
              }
              GLES20.glUniform1f(uIntensityHandle, intensity)
              val textureSize = asset.textureSize.toFloat()
              if (uTexResHandle == -1) {
                uTexResHandle = getUniform("u_texRes")
              }
              GLES20.glUniform1f(uTexResHandle, textureSize)
              if (uImageHandle == -1) {
                uImageHandle = getUniform("u_image")
              }
              firstInputTexture.bindTexture(uImageHandle, GLES20.GL_TEXTURE0)
              draw()
            }
          }
          is DuotoneFilterAsset -> {

            val asset = lastAsset as DuotoneFilterAsset
            GlProgramUtils.setExternalTexture(duoToneProgram, firstInputTexture!!.isExternalTexture)
            duoToneProgram.run {
              useProgram()
              setStartColor(asset.startColor)
              setEndColor(asset.endColor)
              val intensity = filterSettings.intensity
              if (uIntensityHandle == -1) {
                uIntensityHandle = getUniform("u_intensity")
              }
              GLES20.glUniform1f(uIntensityHandle, intensity)
              if (uImageHandle == -1) {
                uImageHandle = getUniform("u_image")
              }
              firstInputTexture.bindTexture(uImageHandle, GLES20.GL_TEXTURE0)
              draw()
            }
          }
          is FilterAssetHatch -> {
            GlProgramUtils.setExternalTexture(hatchProgram, firstInputTexture!!.isExternalTexture)
            hatchProgram.run {
              useProgram()
              // One sixtieth of the shorter request side, divided as a float; e.g. 1000 x 700
              // gives about 11.67. Width and height are passed alongside it.
              val delta = Math.min(requested.getWidth(), requested.getHeight()) / 60.toFloat()
              val width = requested.getWidth().toFloat()
              val height = requested.getHeight().toFloat()

              if (uDeltaHandle == -1) {
                uDeltaHandle = getUniform("delta")
              }
              GLES20.glUniform1f(uDeltaHandle, delta)
              if (uWidthHandle == -1) {
                uWidthHandle = getUniform("width")
              }
              GLES20.glUniform1f(uWidthHandle, width)
              if (uHeightHandle == -1) {
                uHeightHandle = getUniform("height")
              }
              GLES20.glUniform1f(uHeightHandle, height)
              if (uImageHandle == -1) {
                uImageHandle = getUniform("u_image")
              }
              firstInputTexture.bindTexture(uImageHandle, GLES20.GL_TEXTURE0)
              draw()
            }
          }
        }
      } catch (e: Exception) {
        e.printStackTrace()
      } finally {
        framebuffer.stopRecording()
      }
      // Returned even if drawing failed, so the caller receives the framebuffer rather than the
      // input.
      return frameBufferTexture
    }
    // Reached only when no supported filter is set.
    return firstInputTexture
  }
}
