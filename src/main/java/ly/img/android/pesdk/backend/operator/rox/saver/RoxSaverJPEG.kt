/*
 * Exports the edited image as a JPEG by rendering the crop region tile by tile with OpenGL and
 * handing each tile's pixels to native routines that write into an output stream. startExport
 * measures the output, splits it into a grid of chunks, and either writes a header plus the source
 * EXIF to the output URI or, when a side is under 64 pixels, opens a temporary file instead.
 * processChunk handles one chunk index per call: it requests the rendered tile, draws it through a
 * colour-shift program into a framebuffer, draws the same tile into a preview texture, updates
 * progress and reads the framebuffer into the stream. finishingExport then ends the stream with
 * writeEOF, or for small images copies the temporary file into the output URI with EXIF. The grid
 * fields, cropRect and outputStream are set in startExport, so it must run before the other two.
 */
package ly.img.android.pesdk.backend.operator.rox.saver

import android.graphics.Bitmap
import android.opengl.GLES20
import android.util.Log
import appcontext.AppContext
import exif.ExifTagInfo
import glcheck.GlErrorCheck
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.programs.GlProgramShiftOrderAndConvertToYUV
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.decoder.Decoder
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.utils.MediaPermissions
import memory.MemoryInfo
import roxsaver.RoxSaver
import tempfiles.TempFiles

/**
 * This class is for native JPEG encoding.
 *
 * @param saveOperation The parent [RoxSaveOperation].
 */
class RoxSaverJPEG(
    saveOperation: RoxSaveOperation,
) : RoxSaver(saveOperation) {

    private val transformSettings: TransformSettings by lazy { stateHandler.getStateModel(TransformSettings::class.java) }
    private val saveSettings: PhotoEditorSaveSettings by lazy { stateHandler.getStateModel(PhotoEditorSaveSettings::class.java) }
    private val saveState: EditorSaveState by lazy { stateHandler.getStateModel(EditorSaveState::class.java) }
    private val progressState: ProgressState by lazy { stateHandler.getStateModel(ProgressState::class.java) }
    private val showState: EditorShowState by lazy { stateHandler.getStateModel(EditorShowState::class.java) }
    private val loadSettings: LoadSettings by lazy { stateHandler.getStateModel(LoadSettings::class.java) }

    /**
     * Each GL resource is built by one of the factory objects at the end of the class, passed to
     * RoxSaver.GlDelegate.
     */
    private val prepareTexture by RoxSaver.GlDelegate(CreateNearestTexture)
    private val previewChunkRect by RoxSaver.GlDelegate(CreateChunkRenderer)
    private val previewTexture by RoxSaver.GlDelegate(CreateLinearTexture)

    private val colorShiftProgram by RoxSaver.GlDelegate(CreateImageProgram)
    private val shapeDrawProgram by RoxSaver.GlDelegate(CreateShapeDrawProgram)

    /**
     * Filled by startExport and read by processChunk and finishingExport; a new export overwrites
     * them all.
     */
    private var jpegQuality: Int = 0
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0
    private var chunkWidth: Int = 0
    private var chunkHeight: Int = 0
    private var columnCount: Int = 0
    private var rowCount: Int = 0
    private var chunkCount: Int = 0
    /**
     * Source pixels per output pixel along the crop width, so processChunk can turn chunk sizes
     * into crop coordinates; it is 1 when the output keeps the crop size.
     */
    private var scale: Float = 1f
    /**
     * True when either side is under 64 pixels; such images form a single chunk and are encoded
     * with Bitmap.compress rather than the native writer.
     */
    private var isSmall = false

    /**
     * Only set on the small-image path, where it holds the compressed JPEG until finishingExport
     * adds EXIF.
     */
    private var tempFile: File? = null

    private lateinit var cropRect: MultiRect
    private lateinit var outputStream: OutputStream

    /**
     * Scratch array passed to every native call.
     */
    private val buffer = ByteArray(8192)

    @Suppress("unused")
    private external fun writeHeader(
        outputStream: OutputStream,
        buffer: ByteArray,
        w: Int,
        h: Int,
        columnWidth: Int,
        rowHeight: Int,
        quality: Int,
    )

    @Suppress("unused")
    private external fun writeEOF(
        outputStream: OutputStream,
        buffer: ByteArray,
    )

    @Suppress("unused")
    private external fun readChunkInSwappedOrder(
        outputStream: OutputStream,
        buffer: ByteArray,
    )

    override fun interruptChunkBench() {}

    override fun startChunkBench() {}

    override fun startExport() {
        // Reading the lazy property loads the native library before any external function below is
        // called.
        nativeLoader
        cropRect = transformSettings.getTransformedCropRect(transformSettings.getCropTransformation())

        // Used as a byte budget when choosing the row count.
        val maxTextureChunkSize = MemoryInfo.availableMemory() / 5

        // GL_MAX_TEXTURE_SIZE is queried only once and cached in GlTexture; the query needs a
        // current GL context.
        if (GlTexture.maxTextureSize == 0) {
            IntArray(1).apply {
                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, this, 0)
                GlTexture.maxTextureSize = first()
                GlTexture.limitedTextureSize = min(GlTexture.maxTextureSize, GlTexture.textureSizeLimit)
            }
        }
        // Derived limit for a chunk side: for a maximum of 4096, 4096²/2 = 8388608, its square
        // root floors to 2896, and halving gives 1448.
        val maxTextureSize = floor(sqrt(GlTexture.maxTextureSize * GlTexture.maxTextureSize / 2.0)) / 2.0

        jpegQuality = saveSettings.jpegQualitySetting

        // With a deep ratio the output size comes from the aspect, and scale is the rounded crop
        // width over it: a crop 4000 wide with deepWidth 2000 gives scale 2.
        if (transformSettings.getAspect2().toDeepRatio) {
            imageWidth = transformSettings.getAspect2().deepWidth
            imageHeight = transformSettings.getAspect2().deepHeight
            scale = cropRect.width().roundToInt().toFloat() / imageWidth
        } else {
            imageWidth = cropRect.width().roundToInt()
            imageHeight = cropRect.height().roundToInt()
            scale = 1f
        }

        isSmall = (imageWidth < 64 || imageHeight < 64)
        if (isSmall) {
            chunkWidth = imageWidth
            chunkHeight = imageHeight
            columnCount = 1
            rowCount = 1
        } else {
            // At least 3 columns; a width of 6000 with a limit of 1448 gives ceil(4.14) = 5.
            columnCount = max(ceil(imageWidth / maxTextureSize).toInt(), 3)

            // At least 3 rows; 6000 × 4000 × 4 = 96,000,000 bytes against a budget of 40,000,000
            // gives ceil(2.4) = 3.
            rowCount = max(
                ceil((imageWidth * imageHeight * 4.0) / maxTextureChunkSize).toInt(), 3,
            )

            // The chunk height is rounded up to a multiple of 8, or of 64 if the width isn't a multiple of 8
            chunkHeight = ceil(imageHeight.toFloat() / rowCount.toFloat()).toInt()
            // Example for 6000 × 4000 with 5 columns and 3 rows: chunkWidth is 1200 and 1333.3
            // rounds up to 1334, then to 1336; 1336 × 3 covers the height, so the row count stays.
            if (imageWidth % 8 == 0) {
                chunkWidth = ceil(imageWidth.toFloat() / columnCount).toInt()
                chunkHeight += (8 - chunkHeight % 8) % 8
            } else {
                chunkWidth = ceil(imageWidth.toFloat() / columnCount).toInt()
                chunkHeight += (64 - chunkHeight % 64) % 64
                // Stepping back 64 can leave the rows short of the image height, which the recount
                // below then catches.
                if (chunkHeight > maxTextureSize) {
                    chunkHeight -= 64
                }
                // Rounding to 64 can make the rows overshoot or fall short of the image, so the
                // row count is recomputed. For height 1000 with 5 rows: 200 becomes 256, and 256 × 5 = 1280, so
                // rowCount becomes 4.
                if (chunkHeight * rowCount != imageHeight) {
                    rowCount = ceil(imageHeight.toFloat() / chunkHeight.toFloat()).toInt()
                }
            }
        }
        // Chunks are numbered row by row, columnCount per row.
        chunkCount = rowCount * columnCount

        // The header goes to a temporary file first so writeExif can merge it with the source EXIF
        // while writing to the output URI.
        if (!isSmall) {
            val headerFile = TempFiles.create()
            headerFile.outputStream().use {
                writeHeader(
                    it,
                    buffer = buffer,
                    imageWidth,
                    imageHeight,
                    chunkWidth,
                    chunkHeight,
                    jpegQuality,
                )
            }
            headerFile.inputStream().use { inputStream ->
                val exifMode = saveSettings.exifModeSetting
                // Orientation 1 is the EXIF value for no rotation, so the written EXIF does not
                // keep the source's orientation.
                exifMode.tagOverrides[ExifTagInfo.Tag.ORIENTATION] = 1.toShort()
                // Throws if no output URI was set; if the resolver returns no stream, startExport
                // returns at once.
                val outputUri = saveState.outputUri!!
                outputStream = AppContext.get().contentResolver.openOutputStream(outputUri) ?: return
                Decoder.getInputStream(loadSettings.sourceUri).use { uriInputStream ->
                    exifMode.writeExif(uriInputStream, inputStream, outputStream, false)
                }
                val sourceUri = loadSettings.sourceUri
                // A missing location permission only logs a warning; the export continues.
                if (sourceUri != null) {
                    if (MediaPermissions.needsLocationPermission(sourceUri) && !MediaPermissions.hasMediaLocationPermission()) {
                        Log.w(
                            "ExifUtils",
                            "To preserve GPS-IFD tags in the exported image, ACCESS_MEDIA_LOCATION permission is required.\nhttps://developer.android.com/training/data-storage/shared/media#media-location-permission",
                        )
                    }
                }
            }
            // Once copied into the output stream, the header file is deleted.
            headerFile.delete()
        } else {
            tempFile = TempFiles.create()
            outputStream = FileOutputStream(tempFile)
        }
    }

    /**
     * Called after the last chunk; the two branches mirror the two ways startExport opened
     * outputStream.
     */
    override fun finishingExport() {
        if (isSmall) {
            // The temporary stream is closed first so every compressed byte is in the file before
            // it is read back.
            outputStream.close()
            val exifMode = saveSettings.exifModeSetting
            exifMode.tagOverrides[ExifTagInfo.Tag.ORIENTATION] = 1.toShort()
            val outputUri = saveState.outputUri!!
            AppContext.get().contentResolver.openOutputStream(outputUri).use { os ->
                FileInputStream(tempFile).use { inputStream ->
                    Decoder.getInputStream(loadSettings.sourceUri).use { uriInputStream ->
                        exifMode.writeExif(uriInputStream, inputStream, os, true)
                    }
                }
            }
            val sourceUri = loadSettings.sourceUri
            if (sourceUri != null) {
                if (MediaPermissions.needsLocationPermission(sourceUri) && !MediaPermissions.hasMediaLocationPermission()) {
                    Log.w(
                        "ExifUtils",
                        "To preserve GPS-IFD tags in the exported image, ACCESS_MEDIA_LOCATION permission is required.\nhttps://developer.android.com/training/data-storage/shared/media#media-location-permission",
                    )
                }
            }
            // The temporary file is deleted after its bytes and the EXIF reach the output URI.
            tempFile?.delete()
        } else {
            // On the tiled path outputStream is the output URI stream opened in startExport, so it
            // is ended, flushed and closed here.
            writeEOF(outputStream, buffer)
            outputStream.flush()
            outputStream.close()
        }
    }

    /**
     * Maps the index to a grid cell: with 5 columns, index 7 is column 2 of row 1. Returns
     * INIT_PHASE while no tile is available, PROCESSING for each earlier chunk, and DONE at the
     * last index or for a small image.
     */
    @Suppress("LongMethod") // Hard to break down
    override fun processChunk(chunkIndex: Int): RoxSaver.ProcessResult {
        val columnIndex = chunkIndex % columnCount
        val rowIndex = chunkIndex / columnCount

        // Chunk sizes are multiplied by scale to get crop coordinates; chunks were rounded up, so
        // the last column or row can reach past the crop edge.
        val chunkWidthF = chunkWidth * scale
        val chunkHeightF = chunkHeight * scale

        val left: Float = cropRect.left + (columnIndex * chunkWidthF)
        val top: Float = cropRect.top + (rowIndex * chunkHeightF)

        // The MultiRect comes from a pool and goes back via recycle once the preview shape has
        // copied it.
        val rect = MultiRect.obtain(
            left,
            top,
            left + chunkWidthF,
            top + chunkHeightF,
        )

        // A null tile returns INIT_PHASE below and writes nothing.
        val renderTexture = requestTile(rect, scale)
        // Flip the rect vertically for the preview shape
        rect.set(rect.left, rect.bottom, rect.right, rect.top)
        previewChunkRect.setShape(rect, null, cropRect)
        rect.recycle()

        if (renderTexture != null) {

            // A small image is one chunk: the whole image is copied, compressed into the temporary
            // stream and DONE is returned.
            if (isSmall) {
                prepareTexture.copyFrom(renderTexture, imageWidth, imageHeight)
                prepareTexture.toBitmap().compress(Bitmap.CompressFormat.JPEG, jpegQuality, outputStream)
                return RoxSaver.ProcessResult.DONE
            }

            // The size is given as (chunkHeight, chunkWidth), the reverse of the width-then-height
            // order used for the preview texture below; the readback uses this framebuffer's own
            // size.
            prepareTexture.changeSize(chunkHeight, chunkWidth)
            try {
                // A drawing error is only printed; stopRecord still runs in finally so the
                // framebuffer is never left recording.
                prepareTexture.startRecord(0, true)
                val program = colorShiftProgram
                program.useProgram()
                // The uniform location is looked up once and cached on the program, with -1
                // meaning not fetched yet.
                if (program.uniformImageHandle == -1) {
                    program.uniformImageHandle = program.getUniform("u_image")
                }
                renderTexture.bindTexture(program.uniformImageHandle, GLES20.GL_TEXTURE0)
                program.draw()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                prepareTexture.stopRecord()
            }

            // The preview texture is drawn at the size of the stage rect.
            previewTexture.changeSize(showState.stageRect.width(), showState.stageRect.height())
            try {
                previewTexture.startRecord(0, false)
                previewChunkRect.enable(shapeDrawProgram)
                shapeDrawProgram.setUniformImage(renderTexture)
                previewChunkRect.draw()
                previewChunkRect.disable()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                previewTexture.stopRecord()
            }

            // Progress counts chunks done, so the last index reports chunkCount of chunkCount.
            progressState.setProgress(chunkCount, chunkIndex + 1)
            updatePreviewTexture(previewTexture)
            // A local copy avoids reading the delegated property again for each step below.
            val prepareTexture: GlFrameBufferTexture = prepareTexture
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, prepareTexture.frameBufferHandle)
            val renderWidth: Int = prepareTexture.textureWidth
            val renderHeight: Int = prepareTexture.textureHeight
            // The viewport is set to the framebuffer's size and enabled before the readback.
            val viewport = prepareTexture.viewport
            viewport.setSize(renderWidth, renderHeight)
            viewport.enable(true)

            // Wait until all GL commands are finished before reading the pixels.
            GLES20.glFinish()
            // Read the chunk texture buffers in the order they are needed.
            readChunkInSwappedOrder(outputStream, buffer = buffer)
            // Any GL error from the readback is checked before the framebuffer is unbound.
            GlErrorCheck.check()
            // Binding 0 restores the default framebuffer for later drawing.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
            viewport.disable()
        } else {
            return RoxSaver.ProcessResult.INIT_PHASE
        }
        // Earlier indices report PROCESSING; only the last chunk ends the export.
        return if (chunkIndex < (chunkCount - 1)) RoxSaver.ProcessResult.PROCESSING else RoxSaver.ProcessResult.DONE
    }

    companion object {
        // Loads the native JPEG encoder once
        private val nativeLoader by lazy { System.loadLibrary("native-jpeg") }
    }

    /**
     * Nearest filtering copies pixels without interpolation; the 1 × 1 size is changed before each
     * use.
     */
    private object CreateNearestTexture : () -> GlFrameBufferTexture {
        override fun invoke(): GlFrameBufferTexture = GlFrameBufferTexture(1, 1).apply {
            setFilter(
                GLES20.GL_NEAREST,
                GLES20.GL_NEAREST,
                GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE,
            )
        }
    }

    /**
     * Linear filtering for the preview texture, which is redrawn at the stage size.
     */
    private object CreateLinearTexture : () -> GlFrameBufferTexture {
        override fun invoke(): GlFrameBufferTexture = GlFrameBufferTexture(1, 1).apply {
            setFilter(
                GLES20.GL_LINEAR,
                GLES20.GL_LINEAR,
                GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE,
            )
        }
    }

    /**
     * Factory for the GlRect that draws each chunk into the preview.
     */
    private object CreateChunkRenderer : () -> GlRect {
        override fun invoke(): GlRect = GlRect()
    }

    /**
     * Factory for the program that draws each chunk into prepareTexture.
     */
    private object CreateImageProgram : () -> GlProgramShiftOrderAndConvertToYUV {
        override fun invoke(): GlProgramShiftOrderAndConvertToYUV = GlProgramShiftOrderAndConvertToYUV()
    }

    /**
     * Factory for the program that draws chunks into the preview.
     */
    private object CreateShapeDrawProgram : () -> GlProgramShapeDraw {
        override fun invoke(): GlProgramShapeDraw = GlProgramShapeDraw()
    }
}
