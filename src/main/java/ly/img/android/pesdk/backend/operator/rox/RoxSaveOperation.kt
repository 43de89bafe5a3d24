/*
 * Acts as the export step of the Rox GL pipeline. While EditorSaveState reports an export, each
 * doOperation call has the saver picked by initSaver do one chunk of work and draws any chunk
 * texture into the preview. It re-flags itself dirty until the saver finishes, then publishes the
 * result and resets. Outside an export it returns the source texture at full stage size in
 * non-preview mode. isStarted pairs the render-lock increment with its release, contextLost
 * carries a release from onRelease into the next doOperation, and companion counters shared by all
 * instances set the saver's priority.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.content.ContentValues
import android.os.Build
import androidx.annotation.Keep
import java.util.concurrent.atomic.AtomicInteger
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.canvas.GlViewport
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.operator.rox.saver.AbstractRoxSaver
import ly.img.android.pesdk.backend.operator.rox.saver.RoxSaverImage
import ly.img.android.pesdk.backend.operator.rox.saver.RoxSaverJPEG
import ly.img.android.pesdk.backend.operator.rox.saver.RoxSaverVideo
import ly.img.android.pesdk.utils.GlReleaseCallback
import ly.img.android.pesdk.utils.ThreadUtils
import output.OutputType
import recycler.RecyclerTransaction
import requests.MutableRequest
import requests.Request
import sdk.AppContext
import tasks.ExportDoneTask
import textures.GlTexture

@Keep
open class RoxSaveOperation : RoxGlOperation() {
    private val loadState by lazy { stateHandler.get(LoadState::class.java) }
    private val showState by lazy { stateHandler.get(EditorShowState::class.java) }
    private val saveState by lazy { stateHandler.get(EditorSaveState::class.java) }
    private val saveSettings by lazy { stateHandler.get(SaveSettings::class.java) }
    /**
     * Looks up the same EditorSaveState class as saveState; the export flow reads flags and URIs
     * through this name and the saver through saveState.
     */
    private val editorSaveState by lazy { stateHandler.get(EditorSaveState::class.java) }

    /**
     * True from the first export frame until the saver finishes, so the render lock is taken and
     * released once per export.
     */
    private var isStarted = false
    /**
     * Set by onRelease so that the next doOperation calls onGlContextCreated on an existing saver
     * before doing more work.
     */
    private var contextLost = false
    private var estimatedMemoryConsumptionFactor = 0f
    /**
     * showTextureInPreview positions screenShape over the stage and draws each chunk texture with
     * drawToScreenProgram.
     */
    private val screenShape: GlRect by GlResources.Delegate(::GlRect)
    private val drawToScreenProgram: GlProgramShapeDraw by GlResources.Delegate(::GlProgramShapeDraw)

    /**
     * Creates a saver only when none is stored, so one saver lasts across all frames of an export.
     * The video saver is built by reflection, and any exception, such as a missing class or
     * constructor, falls back to RoxSaverImage. Other loads pick by the export format's ordinal: 1
     * gives RoxSaverJPEG, 2 gives RoxSaverImage, and anything else throws.
     */
    private fun initSaver() {
        if (saveState.saver == null) {
            // load status 4: a video is loaded and is exported with the video saver
            saveState.saver = if (loadState.loadStatus == 4) try {
                (RoxSaverVideo::class.java.getConstructor(RoxSaveOperation::class.java)
                        .newInstance(this) as AbstractRoxSaver)
            } catch (ignore: Exception) {
                RoxSaverImage(this)
            } else when (editorSaveState.resolveExportFormat().ordinal) {
                1 -> RoxSaverJPEG(this)
                2 -> RoxSaverImage(this)
                else -> throw RuntimeException("Can not save unknown format")
            }
        }
    }


    /**
     * Returns null on every export frame and the full-stage source texture otherwise.
     */
    override fun doOperation(requested: Request): GlTexture? {
        if (contextLost) {
            contextLost = false
            saveState.saver?.onGlContextCreated()
        }
        if (editorSaveState.isExporting) {
            if (!isStarted) {
                isStarted = true
                // Headless renders skip the render lock; the increment is balanced by
                // glSupervisorInstance.release once the saver finishes.
                if (!isHeadlessRendered) ThreadUtils.glSupervisorInstance.renderLockCount.getAndIncrement()
                initSaver()
            }

            val saver = saveState.saver
                    ?: throw RuntimeException("Export Saver lost")
            // The saver goes low priority only when all three hold: showState.lowPriority is
            // false, a forced low priority is held and background encoding is running. Example:
            // lowPriority false, forced count 1, background count 0 gives highPrio true, so
            // setLowPriority(false).
            val highPrio = showState.lowPriority
                    || instancedForceLowPriority.get() <= 0
                    || backgroundTaskCount.get() <= 0
            saver.setLowPriority(!highPrio)

            // A non-null result is an intermediate texture, drawn into the preview so progress
            // stays visible.
            val nextChunk = saver.doAChunkOfWork()
            if (nextChunk != null) {
                showTextureInPreview(nextChunk)
            }
            if (saver.isFinished()) {
                saveSettings.getSdkType()?.onExportDone()

                // The listener is reached through ExportDoneTask on the main thread, which gets
                // the source and output URIs.
                if (editorSaveState.exportResultListener != null) {
                    val loadSettings = editorSaveState.getStateModel(LoadSettings::class.java)
                    val sourceUri = loadSettings.source
                    val outputUri = editorSaveState.outputUri
                    val handler = editorSaveState.stateHandler
                    ThreadUtils.runOnMainThread(ExportDoneTask(editorSaveState, handler, sourceUri, outputUri))
                }
                // Cleared before EXPORT_DONE is dispatched, so listeners already see the export as
                // ended.
                editorSaveState.isExporting = false
                val outputUri = editorSaveState.outputUri
                val settings = editorSaveState.getStateModel(SaveSettings::class.java)
                if (settings.outputType == OutputType.GALLERY_URI && outputUri != null) {
                    if (Build.VERSION.SDK_INT >= 29) {
                        // clear the pending flag so that the exported item gets published
                        val values = ContentValues()
                        values.put("is_pending", 0)
                        // Any failure of the update is swallowed so the export still completes.
                        try {
                            AppContext.get().contentResolver.update(outputUri, values, null, null)
                        } catch (ignore: Throwable) {
                        }
                    }
                }
                editorSaveState.dispatchEvent("EditorSaveState.EXPORT_DONE", false)

                // Released only once because isStarted is reset here; the saver is then cleared so
                // the next export builds a fresh one in initSaver.
                if (isStarted) {
                    isStarted = false
                    if (!isHeadlessRendered) {
                        ThreadUtils.glSupervisorInstance.release(GlReleaseCallback)
                    }
                }
                // reset
                saveState.saver = null
            } else {
                // Marks this operation dirty so the pipeline calls doOperation again for the next
                // chunk.
                flagAsDirty()
            }
            return null

        } else {
            // The request is copied so the caller's request is untouched; the copy is recycled
            // right after the source texture is obtained.
            val operator = MutableRequest.obtain(requested)
            operator.isPreviewMode = false
            // The region starts at the origin and spans the stage, so a 1080 by 1920 stage gives a
            // rect from 0,0 to 1080,1920.
            operator.setRegion(MultiRect.obtain(
                    0, 0,
                    showState.stageRect.width(),
                    showState.stageRect.height()))

            val texture = requestSourceAsTexture(operator)
            operator.recycle()
            return texture
        }
    }

    /**
     * Always returns true; the shape and program come from GlResources delegates instead of being
     * built here.
     */
    override fun glSetup(): Boolean {
        return true
    }

    override fun onRebound() {
        super.onRebound()
    }

    /**
     * The saver is told about the new context lazily, on the next doOperation, not here.
     */
    override fun onRelease() {
        super.onRelease()

        contextLost = true
    }

    /** displays the texture directly in the view */
    fun showTextureInPreview(texture: GlTexture, cropRect: MultiRect? = null) {
        if (showState.previewViewReference.get() != null) {

            // Only a null cropRect recomputes the shape; a non-null one reuses the rect
            // screenShape last received.
            if (cropRect == null) {
                // Each obtained rect is chained through lastRecyclable, so transaction.recycle
                // returns both the crop rect and the centered rect after setRect has used them.
                val transaction = RecyclerTransaction.obtain()
                val cropedRectInUnitScale = showState.obtainCropRect()
                transaction.lastRecyclable.attach(cropedRectInUnitScale)
                transaction.lastRecyclable = cropedRectInUnitScale
                // The rect is centered in the stage at the crop's size and flipped by swapping top
                // and bottom. setRect also takes the current viewport size and throws
                // IllegalStateException when no viewport is current.
                screenShape
                        .setRect(
                                // show cropped image
                                MultiRect.generateCenteredRect(
                                        cropedRectInUnitScale.width(),
                                        cropedRectInUnitScale.height(),
                                        // in available screen space
                                        showState.stageRect.width().toFloat(),
                                        showState.stageRect.height().toFloat()
                                ).apply {
                                    transaction.lastRecyclable.attach(this)
                                    transaction.lastRecyclable = this
                                    // flip vertically
                                    set(left, bottom, right, top)
                                },
                                null,
                                // size of the current viewport
                                (GlViewport.current?.viewportRect
                                        ?: throw IllegalStateException("No current Viewport")).width(),
                                (GlViewport.current?.viewportRect
                                        ?: throw IllegalStateException("No current Viewport")).height()
                        )
                transaction.recycle()
            }
            val shape = screenShape
            val program = drawToScreenProgram
            // setTexture and draw run between activate and deactivate, while the program is bound
            // to the shape.
            shape.activate(program)
            program.setTexture(texture)
            shape.draw()
            shape.deactivate()
        }
    }

    override fun getEstimatedMemoryConsumptionFactor(): Float = estimatedMemoryConsumptionFactor
    companion object {
        /**
         * Both counters are shared by all instances, and each acquire must be matched by a
         * release. doOperation treats any value at or below zero as none held.
         */
        private val instancedForceLowPriority = AtomicInteger(0)
        private val backgroundTaskCount = AtomicInteger(0)

        @JvmStatic
        fun acquireBackgroundEncoding() {
            backgroundTaskCount.incrementAndGet()
        }

        /**
         * True while more acquireBackgroundEncoding calls than releases have been made.
         */
        @JvmStatic
        fun backgroundEncodingIsRunning(): Boolean {
            return backgroundTaskCount.get() > 0
        }

        @JvmStatic
        fun releaseBackgroundEncoding() {
            backgroundTaskCount.decrementAndGet()
        }

        /**
         * Same effect as forceLowPriority; both names change one counter.
         */
        @JvmStatic
        fun acquireLowPriorityBackgroundEncoding() {
            forceLowPriority()
        }

        @JvmStatic
        fun releaseLowPriorityBackgroundEncoding() {
            releaseForcedLowPriority()
        }

        fun forceLowPriority() {
            instancedForceLowPriority.incrementAndGet()
        }

        fun releaseForcedLowPriority() {
            instancedForceLowPriority.decrementAndGet()
        }

    }

}
