/*
 * Renders a filter preview into an OpenGL texture view. Each frame it clears to black, takes a
 * source image texture from RoxLoadOperation and draws it through one of three shader programs,
 * chosen by the type of the current filter asset. setFilter and a() raise the shared
 * textureUpdatePending flag, and only the LUT branch of b() consumes it, so the LUT image is
 * uploaded once per request rather than every frame. The GL rect, programs and LUT texture are
 * created through SetupInit properties and reached by delegation.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.opengl.GLES20
import android.util.AttributeSet
import java.util.concurrent.atomic.AtomicBoolean
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.pesdk.backend.filter.DuotoneFilterAsset
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.filter.LutColorFilterAsset
import ly.img.android.pesdk.backend.opengl.programs.GlProgram3DLut
import ly.img.android.pesdk.backend.opengl.programs.GlProgramDuoTone
import ly.img.android.pesdk.backend.operator.rox.RoxLoadOperation
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUITextureView
import ly.img.android.opengl.programs.GlProgramShapeDraw
import xn.q2_2

class FilterPreviewView(context: Context, attributeSet: AttributeSet?) : ImgLyUITextureView(context, attributeSet, 0) {

    private val shapeProperty = SetupInit { GlRect() }
    private val lutProgramProperty = SetupInit { GlProgram3DLut() }
    private val duoToneProgramProperty = SetupInit { GlProgramDuoTone() }
    private val shapeDrawProgramProperty = SetupInit { GlProgramShapeDraw() }
    private val lutTextureProperty = SetupInit { GlImageTexture() }

    private val shape: GlRect by shapeProperty
    private val lutProgram: GlProgram3DLut by lutProgramProperty
    private val duoToneProgram: GlProgramDuoTone by duoToneProgramProperty
    private val shapeDrawProgram: GlProgramShapeDraw by shapeDrawProgramProperty
    private val lutTexture: GlImageTexture by lutTextureProperty

    /**
     * Null until setFilter is first called; a null filter falls through to the plain drawing
     * branch of b().
     */
    private var filter: FilterAsset? = null
    /**
     * Cleared with compareAndSet, so one raise leads to at most one LUT upload; duotone and plain
     * frames leave it set until a LUT filter is drawn.
     */
    val textureUpdatePending = AtomicBoolean(false)

    /**
     * Clears to opaque black first, so a frame with no source texture still shows plain black.
     */
    override fun b() {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // Copied into a local so the smart casts below hold and one frame uses a single filter
        // even if setFilter replaces the field meanwhile.
        val lutFilterAsset = filter
        var textureId: qq.b_2? = RoxLoadOperation.l.b(RoxLoadOperation.j, RoxLoadOperation.b_2.a[0])

        // With no source texture, nothing is drawn beyond the clear.
        if (textureId != null) {
            when (lutFilterAsset) {
                is LutColorFilterAsset -> {
                    if (textureUpdatePending.compareAndSet(true, false)) {
                        lutTexture.m(lutFilterAsset.c())
                        // If setFilter swapped the filter after the local copy was taken, the flag
                        // is raised again so the next frame uploads the newer LUT instead of
                        // keeping the stale one.
                        if (filter !== lutFilterAsset) textureUpdatePending.set(true)
                    }
                    nq.j_2.i(lutProgram, false)
                    shape.e(lutProgram)
                    // Uniform locations are looked up once and cached in the program
                    if (lutProgram.w == -1) {
                        lutProgram.w = lutProgram.f("u_lutTexture")
                    }
                    lutTexture.d(lutProgram.w, GLES20.GL_TEXTURE1)
                    if (lutProgram.s == -1) {
                        lutProgram.s = lutProgram.f("u_hTileCount")
                    }
                    GLES20.glUniform1f(lutProgram.s, lutFilterAsset.e)
                    if (lutProgram.v == -1) {
                        lutProgram.v = lutProgram.f("u_vTileCount")
                    }
                    GLES20.glUniform1f(lutProgram.v, lutFilterAsset.d)
                    if (lutProgram.t == -1) {
                        lutProgram.t = lutProgram.f("u_intensity")
                    }
                    // Intensity is fixed at 1, so the preview always shows the filter at full
                    // strength regardless of the panel's slider.
                    GLES20.glUniform1f(lutProgram.t, 1f)
                    val textureSize = lutFilterAsset.e()
                    if (lutProgram.u == -1) {
                        lutProgram.u = lutProgram.f("u_texRes")
                    }
                    GLES20.glUniform1f(lutProgram.u, textureSize)
                    if (lutProgram.r == -1) {
                        lutProgram.r = lutProgram.f("u_image")
                    }
                    textureId.d(lutProgram.r, GLES20.GL_TEXTURE0)
                    shape.h()
                    shape.d()
                }
                is DuotoneFilterAsset -> {
                    nq.j_2.i(duoToneProgram, false)
                    shape.e(duoToneProgram)
                    if (duoToneProgram.s == -1) {
                        duoToneProgram.s = duoToneProgram.f("u_intensity")
                    }
                    // Same fixed full strength as the LUT branch.
                    GLES20.glUniform1f(duoToneProgram.s, 1f)
                    if (duoToneProgram.r == -1) {
                        duoToneProgram.r = duoToneProgram.f("u_image")
                    }
                    textureId.d(duoToneProgram.r, GLES20.GL_TEXTURE0)
                    duoToneProgram.m(lutFilterAsset.c)
                    duoToneProgram.l(lutFilterAsset.d)

                    shape.h()
                    shape.d()
                }
                else -> {
                    nq.j_2.i(shapeDrawProgram, false)
                    shape.e(shapeDrawProgram)
                    shapeDrawProgram.l(textureId)
                    shape.h()
                    shape.d()
                }
            }
        }

        if (b) {
            post(q2_2(this, 2))
        }
    }

    /**
     * Raising the flag makes the next LUT frame upload this asset's LUT; nothing here requests a
     * redraw.
     */
    fun setFilter(filter: FilterAsset) {
        this.filter = filter
        textureUpdatePending.set(true)
    }

    /**
     * Forces a LUT re-upload on the next LUT frame and always returns true.
     */
    override fun a(): Boolean {
        textureUpdatePending.set(true)
        return true
    }
}
