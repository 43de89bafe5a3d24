/*
 * Reads an editor document, given as the map that IMGLYJsonReader produces, into the settings
 * objects of a SettingsHolderInterface. Each public readJson overload calls one of the two load
 * methods. load parses the map into a PESDKFile, may reset earlier state and store a source or
 * image, and then applyChanges runs one parse step per operation in a fixed order. The
 * transformation step derives the crop scale, rotation, mirror and a point-mapping matrix, and the
 * later focus and sprite steps read all four from fields. When synchronized loading is requested,
 * the steps are bracketed by three ThreadUtils.k_2 objects and StateHandler event callbacks, and
 * every load runs under reuseLock.
 */
package ly.img.android.serializer._3

import android.net.Uri

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.Reader
import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock

import ly.img.android.pesdk.backend.brush.models.Brush
import ly.img.android.pesdk.backend.brush.models.PaintChunk
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RelativeRectFast
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset
import ly.img.android.pesdk.backend.model.config.BlendModeAsset
import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.model.config.FrameAsset
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset
import ly.img.android.pesdk.backend.model.config.MultiImageStickerAsset
import ly.img.android.pesdk.backend.model.config.OverlayAsset
import ly.img.android.pesdk.backend.model.config.TextStickerConfig
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings
import ly.img.android.pesdk.backend.model.state.BrushSettings
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.FilterSettings
import ly.img.android.pesdk.backend.model.state.FocusSettings
import ly.img.android.pesdk.backend.model.state.FrameSettings
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.OverlaySettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.text_design.layout.TextDesign
import ly.img.android.pesdk.ui.model.state.UiConfigSticker
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.e1_2
import ly.img.android.pesdk.utils.r
import ly.img.android.serializer._3._0._0.PESDKFile
import ly.img.android.serializer._3._0._0.PESDKFileAdjustmentsOperation
import ly.img.android.serializer._3._0._0.PESDKFileAudioOperation
import ly.img.android.serializer._3._0._0.PESDKFileBackgroundRemovalOperation
import ly.img.android.serializer._3._0._0.PESDKFileBrushSprite
import ly.img.android.serializer._3._0._0.PESDKFileFilterOperation
import ly.img.android.serializer._3._0._0.PESDKFileFocusOperation
import ly.img.android.serializer._3._0._0.PESDKFileFrameSprite
import ly.img.android.serializer._3._0._0.PESDKFileGaussianFocus
import ly.img.android.serializer._3._0._0.PESDKFileLinearFocus
import ly.img.android.serializer._3._0._0.PESDKFileMeta
import ly.img.android.serializer._3._0._0.PESDKFileMirroredFocus
import ly.img.android.serializer._3._0._0.PESDKFileOrientationOperation
import ly.img.android.serializer._3._0._0.PESDKFileOverlaySprite
import ly.img.android.serializer._3._0._0.PESDKFileRadialFocus
import ly.img.android.serializer._3._0._0.PESDKFileSpriteOperation
import ly.img.android.serializer._3._0._0.PESDKFileStickerSprite
import ly.img.android.serializer._3._0._0.PESDKFileTextDesignSprite
import ly.img.android.serializer._3._0._0.PESDKFileTextSprite
import ly.img.android.serializer._3._0._0.PESDKFileTransformOperation
import ly.img.android.serializer._3._0._0.PESDKFileTrimOperation
import ly.img.android.serializer._3.type.FileMapper
import ly.img.android.serializer._3.type.IMGLYJsonReader

import yq.i_2

/**
 * Parsing json files
 */

class IMGLYFileReader(private val settingsList: SettingsHolderInterface) {

    /**
     * Set by parseFile on every load, and every parse step reads it, so parseFile must run before
     * applyChanges; reading it before the first load throws UninitializedPropertyAccessException.
     */
    private lateinit var file: PESDKFile
    /**
     * Built by loadImageInfo with origin 0,0. Its width and height turn relative crop sizes into
     * pixels in parseTransformationAndOrientation and feed the default text design padding.
     */
    private lateinit var imageRect: MultiRect
    /**
     * Fixed by parseFile and passed to every asset lookup, so an iOS file that parseFile rewrites
     * to 3.5.0 is looked up as 3.5.0.
     */
    private lateinit var semVersion: zq.a_2
    /**
     * Taken once at construction. The transform step, parseAudio, parseFilter and the sprite
     * readers look assets up through it, while parseAssets and readTextSprite each declare a local
     * with the same name.
     */
    private val config: AssetConfig = settingsList.y1(AssetConfig::class)
    /**
     * Holds imageRect.u() after loadImageInfo. x coordinates are multiplied by it before angles
     * and distances are measured, and divided back after rotation. Example: with 2.0, an x step of
     * 0.1 counts as 0.2, so together with a y step of 0.2 it gives 45 degrees.
     */
    private var imageAspect = 1.0
    /**
     * The smaller crop side as a fraction of the matching image side, set by
     * parseTransformationAndOrientation. Brush sizes, font sizes, sticker dimensions, text widths
     * and focus radii are multiplied by it, so it must be computed before parseLayer and
     * parseFocus run.
     */
    private var cropScaleValue: Double = 1.0
    /**
     * One shared instance that each transformation pass resets and rebuilds. Focus points and
     * sprite positions from the file are passed through its mapPoints, so its contents only fit
     * the load that last rebuilt it.
     */
    private val cropToImageCordMatrix: i_2 = i_2.x()
    /**
     * True when the normalized orientation ends with a horizontal mirror. Sprites XOR their own
     * horizontal flip with it, and toImageDegrees negates angles when it is set.
     */
    private var cropIsHorizontalFlipped = false
    /**
     * Orientation plus free rotation in degrees, negated when cropIsHorizontalFlipped is true;
     * toImageDegrees combines sprite angles with this value.
     */
    private var cropRotationValue = 0f
    /**
     * Held for the whole of each load call, so two readJson calls on one reader do not interleave
     * their writes to the crop fields and the lateinit file state.
     */
    private val reuseLock = ReentrantLock()

    /**
     * Paired with onLoadReady and the LoadState.SOURCE_PRELOADED event. startSyncLoad calls a() on
     * it, and load calls b() only when the source changes or image data is written.
     */
    private val loadSync = ThreadUtils.k_2<String>()
    /**
     * Paired with onTransformationReady and the crop-rect events. startSyncLoad calls a(), load
     * calls b() after applyChanges, and a b() then a() pair follows reset when a prior source
     * exists.
     */
    internal val transformSync = ThreadUtils.k_2<String>()
    /**
     * Paired with onFrameReady and EditorShowState.PREVIEW_RENDERED. startSyncLoad and
     * waitForFrame each call a() before a render is requested and b() after it, and keep
     * onFrameReady registered only for that span.
     */
    internal val frameRenderedSync = ThreadUtils.k_2<String>()

    // The callbacks are kept in fields so that the same references are registered and removed again.
    private val onLoadReady: (String, Boolean) -> Unit = { _, _ ->
        loadSync.b = null
        loadSync.a.a(true)
    }
    /**
     * Unlike onLoadReady, the body runs inside ThreadUtils.c rather than directly in the callback.
     * It clears transformSync.b and calls transformSync.a.a(true), whatever event name and flag
     * are passed in.
     */
    private val onTransformationReady: (String, Boolean) -> Unit = { _, _ ->
        ThreadUtils.c {
            transformSync.b = null
            transformSync.a.a(true)
        }
    }
    /**
     * Same pattern as onTransformationReady but for frameRenderedSync; it is registered and
     * removed around each render request in startSyncLoad and waitForFrame.
     */
    private val onFrameReady: (String, Boolean) -> Unit = { _, _ ->
        ThreadUtils.c {
            frameRenderedSync.b = null
            frameRenderedSync.a.a(true)
        }
    }

    /**
     * Tolerance of aspect ratio matching
     */
    var aspectTolerance = 0.01f

    /**
     * The order matters. loadImageInfo sets imageRect and imageAspect for the transform step.
     * parseAssets hands custom assets to config before the filter, audio and sprite lookups.
     * parseTransformationAndOrientation sets the crop fields and matrix that parseLayer and
     * parseFocus read. file and semVersion must already be set by parseFile.
     */
    private fun applyChanges() {
        loadImageInfo()
        parseAssets()
        parseTransformationAndOrientation()
        parseAdjustments()
        parseFilter()
        parseAudio()
        parseLayer()
        parseFocus()
        parseTrim()
        parseBackgroundRemoval()
    }

    /**
     * Checks only when synchronized loading is requested; with waitsForStateHandler false, any
     * settings holder and any thread are accepted. The casts to StateHandler in startSyncLoad,
     * waitForFrame and unregisterEventCallbacks rely on this check having passed.
     */
    private fun checkArguments(waitsForStateHandler: Boolean): Unit {
        if (waitsForStateHandler) {
            if (settingsList !is StateHandler) {
                throw IllegalArgumentException("Loading synchronization is only possible with a StateHandler")
            }
            // Throws whenever ThreadUtils.g() returns true.
            if (ThreadUtils.g()) {
                throw IllegalArgumentException("Loading synchronization is only allowed on the MainThread")
            }
        }
    }

    /**
     * Loads a document together with a source Uri. With waitsForStateHandler true, the callbacks
     * are registered first. The file is then parsed and old state reset if a source was already
     * set. After that the new source is stored, all steps are applied, transformSync.b() and
     * waitForFrame run, history is handled and the callbacks are removed. Exceptions not caught as
     * NoClassDefFoundError propagate, and the lock is released on the way out.
     */
    private fun load(map: Map<String, Any?>, source: Uri?, waitsForStateHandler: Boolean = false): Unit {
        reuseLock.withLock {
            checkArguments(waitsForStateHandler)
            if (waitsForStateHandler) {
                startSyncLoad()
            }
            // If FileMapper.readFrom throws, nothing below runs, so existing settings are left
            // unreset.
            parseFile(map)

            val settings = settingsList.y1(LoadSettings::class)
            // Prior state is cleared only when LoadSettings.y() is already non-null; on a first
            // load nothing is reset.
            if (settings.y() != null) {
                reset()

                if (waitsForStateHandler) {
                    // Closes the span opened in startSyncLoad around the events reset may cause
                    // and opens a new one, so the b() after applyChanges pairs with a fresh a().
                    transformSync.b()
                    transformSync.a()
                }
            }


            // Computed before the source is written, because afterwards y() would already equal
            // source; loading the same Uri again therefore skips loadSync.b().
            val requestSync = waitsForStateHandler && settings.y() != source
            // settings.r.b receives the settings object, LoadSettings.t[0] and the new source,
            // which may be null.
            settings.r.b(settings, LoadSettings.t[0], source)

            if (requestSync) {
                loadSync.b()
            }

            // Runs after the source is set so that loadImageInfo reads the state for this source.
            applyChanges()

            if (waitsForStateHandler) {
                transformSync.b()
                waitForFrame()

                // The history work goes through ThreadUtils.f: state.D() is called first, then H
                // receives 0 and an array of settings classes.
                ThreadUtils.f {
                    settingsList.y1(HistoryState::class).also { state ->
                        state.D()
                        // Each class reference sits in its own try, so a class that cannot be
                        // loaded becomes null and is dropped by filterNotNull, while the other
                        // classes stay in the array.
                        state.H(
                            0,
                            *listOf<Class<*>?>(
                                try { TransformSettings::class.java } catch (e: NoClassDefFoundError) { null },
                                try { ColorAdjustmentSettings::class.java } catch (e: NoClassDefFoundError) { null },
                                try { FilterSettings::class.java } catch (e: NoClassDefFoundError) { null },
                                try { AudioOverlaySettings::class.java } catch (e: NoClassDefFoundError) { null },
                                try { BackgroundRemovalSettings::class.java } catch (e: NoClassDefFoundError) { null },
                                try { TrimSettings::class.java } catch (e: NoClassDefFoundError) { null },
                                try { LayerListSettings::class.java } catch (e: NoClassDefFoundError) { null },
                                try { FocusSettings::class.java } catch (e: NoClassDefFoundError) { null },
                                try { OverlaySettings::class.java } catch (e: NoClassDefFoundError) { null },
                                try { FrameSettings::class.java } catch (e: NoClassDefFoundError) { null },
                                try { BrushSettings::class.java } catch (e: NoClassDefFoundError) { null }
                            ).filterNotNull().toTypedArray()
                        )
                    }
                }

                // Only the load and transformation callbacks are removed here; waitForFrame
                // already removed onFrameReady.
                unregisterEventCallbacks()
            }
        }
    }

    /**
     * loadState.t() is called before its p() values are read; imageRect spans from 0,0 to p().a
     * and p().b.
     */
    private fun loadImageInfo(): Unit {
        val loadState = settingsList
            .y1(LoadSettings::class)
            .h(LoadState::class.java)
        loadState.t()

        imageRect = MultiRect.K(0, 0, loadState.p().a, loadState.p().b)
        imageAspect = imageRect.u()
    }

    /**
     * Each option is applied only when the file has it, and an absent value leaves the current
     * setting as it is. A NoClassDefFoundError is printed and loading goes on with the next step.
     */
    private fun parseAdjustments(): Unit {
        try {
            // Gamma and contrast are rescaled on the way in. A positive gamma g becomes 1 + g and
            // a negative one 1 + g/2, so 0.4 gives 1.4 and -0.4 gives 0.8. A positive contrast is
            // doubled (0.3 gives 0.6), while a negative contrast passes unchanged. All other
            // values are forwarded as floats.
            file.getOperation(PESDKFileAdjustmentsOperation::class)?.getOptions()?.also { options ->
                settingsList.y1(ColorAdjustmentSettings::class).also { settings ->
                    options.getGamma()?.toFloat()?.also { gamma ->
                        settings.setGamma(if (gamma > 0) 1f + gamma else 1f + gamma * 0.5f)
                    }
                    options.getWhites()?.toFloat()?.also { whites ->
                        settings.setWhites(whites)
                    }
                    options.getBlacks()?.toFloat()?.also { blacks ->
                        settings.setBlacks(blacks)
                    }
                    options.getTemperature()?.toFloat()?.also { temperature ->
                        settings.setTemperature(temperature)
                    }
                    options.getClarity()?.toFloat()?.also { clarity ->
                        settings.setClarity(clarity)
                    }
                    options.getShadows()?.toFloat()?.also { shadow ->
                        settings.setShadow(shadow)
                    }
                    options.getContrast()?.toFloat()?.also { contrast ->
                        settings.setContrast(if (contrast > 0) 2 * contrast else contrast)
                    }
                    options.getExposure()?.toFloat()?.also { exposure ->
                        settings.setExposure(exposure)
                    }
                    options.getHighlights()?.toFloat()?.also { highlight ->
                        settings.setHighlight(highlight)
                    }
                    options.getSaturation()?.toFloat()?.also { saturation ->
                        settings.setSaturation(saturation)
                    }
                    options.getBrightness()?.toFloat()?.also { brightness ->
                        settings.setBrightness(brightness)
                    }
                    options.getSharpness()?.toFloat()?.also { sharpness ->
                        settings.setSharpness(sharpness)
                    }
                }
            }
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        }
    }

    /**
     * Runs only when W0 reports the ALLOW_CUSTOM_ASSET flag. Otherwise the stickers and
     * resolvables embedded in the file are never handed to config, and sprites that name them may
     * find no asset, so their readers return null.
     */
    private fun parseAssets(): Unit {
        if (settingsList.W0(lq.a_2.ALLOW_CUSTOM_ASSET)) {
            // Shadows the field with a value from the same call.
            val config = settingsList.y1(AssetConfig::class)

            file.assetLibrary?.also { assetLibrary ->
                assetLibrary.assets?.also { assets ->
                    assets.stickers?.also { stickers ->

                        val stickersList = DataSourceArrayList<ImageStickerAsset>()

                        // Stickers without raster data are skipped. Each temporary asset is handed
                        // to config.y and also collected for the personal sticker list.
                        stickers.forEach { sticker ->
                            sticker.raster?.also { raster ->
                                val stickerAsset = ImageStickerAsset.createTemporaryStickerAsset(sticker.identifier, raster.data)
                                stickersList.add(stickerAsset)
                                config.y(stickerAsset)
                            }
                        }

                        // Kept apart so that a NoClassDefFoundError here only skips the list
                        // update; the assets were already handed to config above.
                        try {
                            val sticker = settingsList.y1(UiConfigSticker::class)
                            for (stickerAsset in stickersList) {
                                val item = ImageStickerItem.createFromAsset(stickerAsset)
                                sticker.addToPersonalStickerList(item)
                            }
                        } catch (e: NoClassDefFoundError) {
                            // It's OK if there is no UI code.
                        }
                    }
                    // For each resolvable, config.G receives the resolver id and data map. A null
                    // result skips the entry; otherwise the result of b1() on it goes to config.y.
                    assets.resolvables?.also { resolvables ->
                        resolvables.forEach { resolvable ->
                            config.G(resolvable.resolverId, resolvable.dataAsMap)?.let { resolver ->
                                resolvable.identifier
                                resolver.b1()
                            }?.also { abstractAsset ->
                                config.y(abstractAsset)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks only the first clip whose type is exactly "audioOverlay". Its asset is set only if
     * config yields one for its identifier and semVersion, and its start time only if such a clip
     * exists. The volume balance is always written, after passing through r.d with bounds -1 and
     * 1.
     */
    private fun parseAudio(): Unit {
        try {
            file.getOperation(PESDKFileAudioOperation::class)?.also { operation ->
                settingsList.y1(AudioOverlaySettings::class).also { settings ->
                    operation.getOptions().also { options ->
                        options.getClips().firstOrNull { clip -> clip.type == "audioOverlay" }?.also { clip ->
                            config.D(AudioTrackAsset::class)
                                .p(clip.options.identifier, semVersion)
                                ?.also { asset ->
                                    settings.r_2.b(settings, AudioOverlaySettings.u[0], asset)
                                }

                            // Written even when no asset matched the clip's identifier.
                            settings.s.b(settings, AudioOverlaySettings.u[1], clip.options.startTime)
                        }
                        settings.t.b(settings, AudioOverlaySettings.u[2], r.d(
                            options.getVolumeBalance(),
                            -1f,
                            1f
                        ))
                    }
                }
            }
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        }
    }

    /**
     * The presence of the operation alone turns background removal on; its contents are never
     * read, and an absent operation writes nothing.
     */
    private fun parseBackgroundRemoval(): Unit {
        try {
            file.getOperation(PESDKFileBackgroundRemovalOperation::class)?.also {
                settingsList.y1(BackgroundRemovalSettings::class)
                    .also { back ->
                        back.setRemoveBackground(true)
                    }
            }
        } catch (e: NoClassDefFoundError) {
            // It's OK if background removal is not available.
        }
    }

    /**
     * Besides mapping the raw map into a PESDKFile, this fixes semVersion, which every asset
     * lookup passes along.
     */
    private fun parseFile(map: Map<String, Any?>): Unit {
        file = FileMapper.readFrom(map)
        semVersion = file.getVersion()

        file.getMeta()
            ?.takeIf { meta -> meta.getPlatform() == PESDKFileMeta.Platform.IOS }
            ?.also { meta ->
                val older311 = zq.a_2(3, 1, 1)
                val older350 = zq.a_2(3, 5, 0)
                // The lower bound is inclusive and the upper exclusive. An iOS 3.1.1 file becomes
                // 3.5.0, while iOS 3.0.0 and 3.5.0 keep their versions, and files from other
                // platforms keep theirs too.
                if (semVersion >= older311 && semVersion < older350) {
                    // iOS files from 3.1.1 up to 3.5.0 are read as 3.5.0.
                    semVersion = zq.a_2(3, 5, 0)
                }
            }

    }

    /**
     * The filter asset is set only when config yields one. Intensity is written whenever the
     * operation exists, after passing through r.d with bounds 0 and 1.
     */
    private fun parseFilter(): Unit {
        try {
            file.getOperation(PESDKFileFilterOperation::class)?.also { operation ->
                val options = operation.getOptions()
                settingsList.y1(FilterSettings::class).also { settings ->
                    config.D(FilterAsset::class)
                        .p(options.identifier, semVersion)
                        ?.also { asset ->
                        settings.r.b(settings, FilterSettings.t[0], asset)
                    }
                    settings.s.b(settings, FilterSettings.t[1], r.d(options.intensity, 0f, 1f))
                }
            }
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        }
    }

    /**
     * Dispatches on the focus type, and any other subtype leaves focus unchanged. It runs after
     * the transform step because three of the handlers map points through cropToImageCordMatrix.
     */
    private fun parseFocus(): Unit {
        try {
            file.getOperation(PESDKFileFocusOperation::class)?.also { operation ->
                when (val focus = operation.getOptions()) {
                    is PESDKFileRadialFocus -> parseRadialFocus(focus)
                    is PESDKFileLinearFocus -> parseLinearFocus(focus)
                    is PESDKFileMirroredFocus -> parseMirroredFocus(focus)
                    is PESDKFileGaussianFocus -> parseGaussianFocus(focus)
                }
            }
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        }
    }

    /**
     * Gaussian focus has no position, so only the mode and an intensity of blur radius times 20
     * are set; 0.05 becomes 1.0. Unlike linear and mirrored focus, cropScaleValue is not applied.
     */
    private fun parseGaussianFocus(focus: PESDKFileGaussianFocus): Unit {
        try {
            val options = focus.getOptions()

            settingsList.y1(FocusSettings::class).also { settings ->
                settings.setFocusMode(FocusSettings.MODE.GAUSSIAN)
                settings.setIntensity(options.getBlurRadius().toFloat() * 20)
            }
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        }
    }

    /**
     * Each reader returns a settings object or null, and only non-null results go to settings.A. A
     * NoClassDefFoundError in one sprite is caught for that sprite alone, so the rest still load
     * in file order.
     */
    private fun parseLayer(): Unit {
        try {
            file.getOperation(PESDKFileSpriteOperation::class)?.also { operation ->
                operation.getOptions().also { options ->

                    settingsList.y1(LayerListSettings::class).also { settings ->
                        options.getSprites().forEach { sprite ->
                            try {
                                when (sprite) {
                                    is PESDKFileTextSprite -> readTextSprite(sprite)
                                    is PESDKFileBrushSprite -> readBrushSprite(sprite)
                                    is PESDKFileFrameSprite -> readFrameSprite(sprite)
                                    is PESDKFileOverlaySprite -> readOverlaySprite(sprite)
                                    is PESDKFileStickerSprite -> readStickerSprite(sprite)
                                    is PESDKFileTextDesignSprite -> readTextDesignSprite(sprite)
                                    else -> null
                                }?.also { res -> settings.A(res) }
                            } catch (e: NoClassDefFoundError) {
                                e.printStackTrace()
                            }
                        }

                    }
                }
            }
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        }
    }

    /**
     * Start and end are mapped from crop to image space, and their x difference is scaled by
     * imageAspect before measuring. The angle is the start-to-end direction plus 90 degrees. The
     * inner radius is half the distance and the outer radius the whole distance, both times
     * cropScaleValue, and the mapped start is the position.
     */
    private fun parseLinearFocus(focus: PESDKFileLinearFocus): Unit {
        try {
            val options = focus.getOptions()

            // mapPoints rewrites the arrays from getValue() in place, so start and end hold image
            // coordinates from here on.
            val start = options.getStart().getValue().also { cropToImageCordMatrix.mapPoints(it) }
            val end = options.getEnd().getValue().also { cropToImageCordMatrix.mapPoints(it) }

            val xOff = end[0] * imageAspect - start[0] * imageAspect
            val yOff = end[1].toDouble() - start[1]

            // Example: start (0.5, 0.5), end (0.5, 0.7): xOff 0 and yOff 0.2, so atan2 gives 90
            // and the angle is 180. The distance is 0.2, giving radii 0.1 and 0.2 at scale 1.
            val innerDegree = Math.toDegrees(
                Math.atan2(yOff, xOff)
            ) + 90
            val distance = Math.sqrt(xOff * xOff + yOff * yOff)

            settingsList.y1(FocusSettings::class).also { settings ->
                settings.setFocusMode(FocusSettings.MODE.LINEAR)
                // Intensity also scales with the crop here: a blur radius of 0.1 at scale 0.5
                // gives 1.0.
                settings.setIntensity(((options.getBlurRadius() * 20) * cropScaleValue).toFloat())
                settings.setFocusPosition(
                    start[0].toDouble(),
                    start[1].toDouble(),
                    innerDegree.toFloat(),
                    distance / 2f * cropScaleValue,
                    distance * cropScaleValue
                )
            }

        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        }
    }

    /**
     * Mirrored focus uses the midpoint of the mapped start and end as its centre, and the
     * start-to-end angle without the 90 degree offset that linear focus adds.
     */
    private fun parseMirroredFocus(focus: PESDKFileMirroredFocus): Unit {
        try {
            val options = focus.getOptions()

            val start = options.getStart().getValue().also { cropToImageCordMatrix.mapPoints(it) }
            val end = options.getEnd().getValue().also { cropToImageCordMatrix.mapPoints(it) }

            val xOff = end[0] * imageAspect - start[0] * imageAspect
            val yOff = end[1].toDouble() - start[1]

            val innerDegree = Math.toDegrees(
                Math.atan2(yOff, xOff)
            )

            // The inner radius is size and the outer is size plus gradient size, both times
            // cropScaleValue. Example: size 0.1, gradient 0.05 and scale 2 give 0.2 and 0.3.
            val centerRadius = options.getSize()
            val edgeRadius = options.getGradientSize() + centerRadius

            settingsList.y1(FocusSettings::class).also { settings ->
                settings.setFocusMode(FocusSettings.MODE.MIRRORED)
                settings.setIntensity(((options.getBlurRadius() * 20) * cropScaleValue).toFloat())

                settings.setFocusPosition(
                    (start[0] + end[0]) / 2.0,
                    (start[1] + end[1]) / 2.0,
                    innerDegree.toFloat(),
                    centerRadius * cropScaleValue,
                    edgeRadius * cropScaleValue
                )
            }

        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        }
    }

    /**
     * Radial focus is centred on the mapped start, and its inner radius is the aspect-corrected
     * distance to the mapped end. The gradient radius is added for the outer radius, and both
     * radii scale with the crop, while intensity does not.
     */
    private fun parseRadialFocus(focus: PESDKFileRadialFocus): Unit {
        try {
            val options = focus.getOptions()

            val start = options.getStart().getValue().also { cropToImageCordMatrix.mapPoints(it) }
            val end = options.getEnd().getValue().also { cropToImageCordMatrix.mapPoints(it) }

            val xOff = end[0] * imageAspect - start[0] * imageAspect
            val yOff = end[1].toDouble() - start[1]

            val innerDegree = Math.toDegrees(
                Math.atan2(yOff, xOff)
            )

            // Example: xOff 0.3 and yOff 0.4 give 0.5. If start and end coincide, both are 0 and
            // the floor makes it 0.01.
            val centerRadius = Math.max(
                Math.sqrt(xOff * xOff + yOff * yOff),
                0.01
            )
            val edgeRadius = options.getGradientRadius().toFloat() + centerRadius

            settingsList.y1(FocusSettings::class).also { settings ->
                settings.setFocusMode(FocusSettings.MODE.RADIAL)
                settings.setIntensity(options.getBlurRadius().toFloat() * 20)
                settings.setFocusPosition(
                    start[0].toDouble(),
                    start[1].toDouble(),
                    innerDegree.toFloat(),
                    centerRadius * cropScaleValue,
                    edgeRadius * cropScaleValue
                )
            }

        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        }
    }

    /**
     * Combines the orientation operation (quarter-turn rotation and flips) with the free
     * transformation (crop rectangle, angle and optional aspect identifier) into
     * TransformSettings. It then derives cropScaleValue, the crop mirror, cropRotationValue and
     * cropToImageCordMatrix for the later steps. Either operation may be absent; with neither, the
     * crop is the full image at rotation 0.
     */
    private fun parseTransformationAndOrientation(): Unit {
        val transformation = file.getOperation(PESDKFileTransformOperation::class)
        val orientation = file.getOperation(PESDKFileOrientationOperation::class)

        settingsList.y1(TransformSettings::class).also { settings ->
            var transRect: RelativeRectFast
            var orientRotation = 0
            var orientVflip = false
            var orientHflip = false
            var transRotation = 0f
            if (orientation != null) {
                orientRotation = orientation.getOptions().getRotation()
                orientHflip = orientation.getOptions().getFlipHorizontally()
                orientVflip = orientation.getOptions().getFlipVertically()
            }


            if (transformation != null) {
                // The file stores the angle in radians. It is converted to degrees and values
                // above 180 are folded to negative, so 270 becomes -90; values at or below -180
                // are not folded.
                transformation.getOptions().getRotation()?.also {
                    transRotation = Math.toDegrees(it.toDouble()).toFloat()
                }
                if (transRotation > 180) {
                    transRotation -= 360
                }
                // At orientation 0 or 180 the crop corners are used as given. For 90 or 270 the
                // crop is rebuilt around its centre, with the half extents swapped and rescaled by
                // the aspect ratio.
                if (orientRotation % 180 == 0) {
                    val x1 = transformation.getOptions().getStart().getX()
                    val y1 = transformation.getOptions().getStart().getY()
                    val x2 = transformation.getOptions().getEnd().getX()
                    val y2 = transformation.getOptions().getEnd().getY()

                    transRect = RelativeRectFast(x1, y1, x2, y2, imageRect.u())
                } else {
                    // Correct for the aspect ratio to make the orthogonal cropping right.
                    val dx = (transformation.getOptions().getEnd().getX() - transformation.getOptions().getStart().getX()) / 2 * imageAspect
                    // Example: imageAspect 2, start (0.2, 0.1), end (0.8, 0.5): dx = 0.3 * 2 = 0.6
                    // and dy = 0.2 / 2 = 0.1, with centre (0.5, 0.3). The corners come out as
                    // (0.4, -0.3) and (0.6, 0.9).
                    val dy = (transformation.getOptions().getEnd().getY() - transformation.getOptions().getStart().getY()) / 2 / imageAspect
                    val xCenter = (transformation.getOptions().getStart().getX() + transformation.getOptions().getEnd().getX()) / 2
                    val yCenter = (transformation.getOptions().getStart().getY() + transformation.getOptions().getEnd().getY()) / 2


                    transRect = RelativeRectFast(
                        xCenter - dy,
                        yCenter - dx,
                        xCenter + dy,
                        yCenter + dx,
                        imageRect.u()
                    )
                }
            } else {
                // Without a transformation, the full image is used at 0 or 180. For a quarter
                // turn, a centred rectangle is used with half extents of 0.5 divided by the aspect
                // in x and 0.5 times the aspect in y.
                if (orientRotation % 180 == 0) {
                    transRect = RelativeRectFast(
                        0.0,
                        0.0,
                        1.0,
                        1.0,
                        imageRect.u()
                    )
                } else {
                    // Example: imageAspect 2 gives dx 0.25 and dy 1.0, so the corners are (0.25,
                    // -0.5) and (0.75, 1.5).
                    val dx = 0.5 / imageAspect
                    val dy = 0.5 * imageAspect
                    transRect = RelativeRectFast(
                        0.5 - dx,
                        0.5 - dy,
                        0.5 + dx,
                        0.5 + dy,
                        imageRect.u()
                    )
                }
            }

            // Flips are folded into a rotation plus an optional horizontal mirror. Both flips
            // together equal a 180 degree turn, and a vertical flip alone equals a 180 degree turn
            // plus a horizontal flip. orientVflip is not read after this. orientRotation is not
            // wrapped, so 270 plus 180 stays 450, and the % 180 checks below treat it like 90.
            if (orientHflip && orientVflip) {
                orientRotation += 180
                orientHflip = false
            } else if (orientVflip) {
                orientRotation += 180
                orientHflip = true
            }

            val ow = transRect.c - transRect.a
            val realWidth = ow * imageRect.width()
            val oh = transRect.d - transRect.b
            val realHeight = oh * imageRect.height()
            // The smaller pixel side of the crop is divided by the matching image side, with the
            // image sides swapped for a quarter turn. Example: image 4000 x 2000, crop spanning
            // half the width and the full height, rotation 0: both sides are 2000, width is not
            // smaller, so 2000 / 2000 = 1.0.
            cropScaleValue =
                if (realWidth < realHeight) {
                    realWidth / if (orientRotation % 180 == 0) imageRect.width() else imageRect.height()
                } else {
                    realHeight / if (orientRotation % 180 == 0) imageRect.height() else imageRect.width()
                }

            cropIsHorizontalFlipped = orientHflip
            // Overwritten at the end of this block with the same sum, negated when the crop is
            // mirrored.
            cropRotationValue = (orientRotation + transRotation)


            // TransformSettings receives the normalized mirror, the orientation, the free rotation
            // and the crop rectangle through z0, C0, A0 and F0.
            settings.z0(orientHflip)
            settings.C0(orientRotation)
            settings.A0(transRotation)
            settings.F0(transRect)


            if (transformation != null) {
                val identifier = transformation.getOptions().getIdentifier()
                // Without an identifier, the crop's pixel ratio is matched against config entries
                // whose d flag is false, within plus or minus aspectTolerance. The first match
                // wins, and otherwise CropAspectAsset.i is used. Example: ratio 1.775 matches an
                // entry whose a() is 1.78.
                if (identifier == null) {
                    val ratio = realWidth / realHeight
                    val cropAspect = config.D(CropAspectAsset::class)
                        .firstOrNull { element -> !element.d && ratio >= element.a().toDouble() - aspectTolerance && ratio <= element.a().toDouble() + aspectTolerance }

                    if (cropAspect != null) {
                        settings.v0(cropAspect)
                    } else {
                        settings.v0(CropAspectAsset.i)
                    }
                } else {
                    // With an identifier, the entry config.A returns for it is used.
                    val cropAspect = config.A(CropAspectAsset::class.java, identifier)
                    if (cropAspect != null) {
                        settings.v0(cropAspect)
                    } // Do not reset.
                }
            }

            // Unit square corners, mirrored horizontally if needed
            val flippedMatrix = if (orientHflip) floatArrayOf(
                1f,
                0f, // 0
                0f,
                0f, // 2
                0f,
                1f, // 4
                1f,
                1f  // 6
            ) else floatArrayOf(
                0f,
                0f, // 0
                1f,
                0f, // 2
                1f,
                1f, // 4
                0f,
                1f  // 6
            )

            // Crop corners in aspect-scaled units, in the same order as the unmirrored unit-square
            // corners, so setPolyToPoly pairs (0,0) with the first of them.
            val imageCord = floatArrayOf(
                (transRect.a * imageAspect).toFloat(),
                transRect.b.toFloat(),
                (transRect.c * imageAspect).toFloat(),
                transRect.b.toFloat(),
                (transRect.c * imageAspect).toFloat(),
                transRect.d.toFloat(),
                (transRect.a * imageAspect).toFloat(),
                transRect.d.toFloat()
            )
            cropToImageCordMatrix.reset()
            // Rotates by the negated total angle about the crop centre, whose x is scaled by
            // imageAspect to match imageCord.
            cropToImageCordMatrix.setRotate(
                -(orientRotation + transRotation),
                ((transRect.a + transRect.c) / 2 * imageAspect).toFloat(),
                ((transRect.b + transRect.d) / 2).toFloat()
            )
            // Rewrites imageCord in place; afterwards only the x values are divided back, since
            // only they were scaled.
            cropToImageCordMatrix.mapPoints(imageCord)

            // Repair Aspect after rotation
            imageCord[0] /= imageAspect.toFloat()
            imageCord[2] /= imageAspect.toFloat()
            imageCord[4] /= imageAspect.toFloat()
            imageCord[6] /= imageAspect.toFloat()

            // Map the unit square onto the rotated crop quadrilateral
            cropToImageCordMatrix.reset()
            // After this, mapPoints turns a unit-square crop coordinate into an image coordinate.
            // With orientHflip set, x = 0 lands on the corners that were built from the right side
            // of the crop.
            cropToImageCordMatrix.setPolyToPoly(flippedMatrix, 0, imageCord, 0, 4)

            // The final value that toImageDegrees reads; negating it for mirrored crops lets
            // toImageDegrees add it in that case.
            cropRotationValue = orientRotation + transRotation
            if (orientHflip) {
                cropRotationValue = -cropRotationValue
            }
        }
    }

    /**
     * Start and end are each optional and are converted through sp.b_2.c before being written; a
     * missing one leaves that bound unchanged.
     */
    private fun parseTrim(): Unit {
        try {
            file.getOperation(PESDKFileTrimOperation::class)?.also { operation ->
                operation.getOptions().also {
                    val trimStartTime = it.getStartTime()?.toDouble()
                    val trimEndTime = it.getEndTime()?.toDouble()

                    settingsList.y1(TrimSettings::class).also { trim ->
                        trimStartTime?.also { it -> trim.S(sp.b_2.c(it)) }
                        trimEndTime?.also { it -> trim.N(sp.b_2.c(it)) }
                    }
                }
            }
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        }


    }

    /**
     * Read BrushSprite File-Config
     *
     * @param sprite Brush-File-Config
     * @return BrushSettings
     */
    private fun readBrushSprite(sprite: PESDKFileBrushSprite): AbsLayerSettings? {
        // Each path becomes one paint chunk, and lock() and unlock() on the chunk list bracket all
        // paths of the sprite. The brush size is halved and multiplied by cropScaleValue, so size
        // 20 at scale 0.5 gives 5.
        try {
            sprite.getOptions()?.also { options ->
                settingsList.y1(BrushSettings::class).also { settings ->
                    settings.getPainting().getPaintChunks().also { chunkList ->
                        chunkList.lock()
                        options.getPaths().forEach { path ->
                            val points = path.getPoints().let { points ->
                                return@let FloatArray(points.size * 2).also { floats ->
                                    points.forEachIndexed { index, vector ->
                                        floats[index * 2 + 0] = vector.getX().toFloat()
                                        floats[index * 2 + 1] = vector.getY().toFloat()
                                    }
                                }
                            }

                            // Maps the flattened points from crop space to image space in place,
                            // before they are stored in the chunk.
                            cropToImageCordMatrix.mapPoints(points)

                            chunkList.add(
                                PaintChunk(
                                    Brush(
                                        path.getBrush().getSize() * cropScaleValue.toDouble() * 0.5,
                                        path.getBrush().getHardness(),
                                        path.getBrush().getColor().getRgba().getValue()
                                    ),
                                    points
                                )
                            )
                        }
                        chunkList.unlock()

                        // A non-local return from inside the inline lambdas. The null at the end
                        // is reached only when getOptions() is null or the error was caught.
                        return settings
                    }
                }
            }
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Read FrameSprite File-Config
     *
     * @param sprite Frame-File-Config
     * @return FrameSettings
     */
    private fun readFrameSprite(sprite: PESDKFileFrameSprite): AbsLayerSettings? {
        try {
            // Scale and opacity are applied only when present. If config yields no frame asset for
            // the identifier and semVersion, nothing is set and null is returned.
            sprite.getOptions()?.also { options ->
                settingsList.y1(FrameSettings::class).also { settings ->

                    config.D(FrameAsset::class)
                        .p(options.identifier, semVersion)
                        ?.also { frame ->
                        settings.setFrameConfig(frame)
                        options.getSize()?.also { size ->
                            settings.setFrameScale(size.toFloat())
                        }
                        options.getAlpha()?.also { alpha ->
                            settings.setFrameOpacity(alpha.toFloat())
                        }

                        return settings
                    }
                }
            }
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Read OverlaySprite File-Config
     *
     * @param sprite Overlay-File-Config
     * @return OverlaySettings
     */
    private fun readOverlaySprite(sprite: PESDKFileOverlaySprite): AbsLayerSettings? {
        // Intensity is written before the asset lookups, and the blend mode is looked up by its
        // toString value. If no overlay asset is found, null is returned even though intensity and
        // maybe the blend mode have already been written.
        try {
            sprite.getOptions()?.also { options ->
                settingsList.y1(OverlaySettings::class).also { settings ->
                    settings.setIntensity(options.getIntensity())
                    config.D(BlendModeAsset::class)
                        .p(
                            options.getBlendMode().toString(),
                            semVersion
                        )?.also { blendMode ->
                        settings.setBlendMode(blendMode.getBlendMode())
                    }
                    config.D(OverlayAsset::class)
                        .p(
                            options.getIdentifier(),
                            semVersion
                        )?.also { overlay ->
                        settings.setOverlayAsset(overlay)
                        return settings
                    }
                }
            }
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Read StickerSprite File-Config
     *
     * @param sprite Sticker-File-Config
     * @return ImageStickerLayerSettings
     */
    private fun readStickerSprite(sprite: PESDKFileStickerSprite): AbsLayerSettings? {
        try {
            sprite.getOptions()?.also { options ->
                config.D(ImageStickerAsset::class)
                    .p(options.identifier, semVersion)
                    ?.also { sticker ->

                        var variantSelector: Int? = null

                        // With metadata present, the sticker's parent becomes the base if its
                        // parentId resolves. For a MultiImageStickerAsset parent, the variant
                        // index whose id equals the file identifier is kept, and since the loop
                        // does not break, the last match wins. The base is then combined with the
                        // metadata; without metadata the looked-up sticker is used directly.
                        val asset = if (!options.getMetadata().isNullOrEmpty()) {
                            var asset: ImageStickerAsset = sticker
                            val stickerBefore = asset.parentId?.let { id ->
                                config.D(ImageStickerAsset::class)
                                    .p(id, semVersion)
                            }

                            if (stickerBefore != null) {
                                asset = stickerBefore
                                if (stickerBefore is MultiImageStickerAsset) {
                                    for (i in 0 until stickerBefore.getVariantCount()) {
                                        if (stickerBefore.getVariantAsset(i).id == options.identifier) {
                                            variantSelector = i
                                        }
                                    }
                                }
                            }

                            ImageStickerAsset.createWithMetadata(
                                asset,
                                options.getMetadata()!!
                            )
                        } else {
                            sticker
                        }


                        // A new layer object is built through StateHandler.c for each sprite, and
                        // the variant is set on it afterwards.
                        val settings = StateHandler.c(
                            settingsList.z(),
                            ImageStickerLayerSettings::class.java,
                            asset
                        )
                        variantSelector?.also { selector ->
                            settings.setVariant(selector)
                        }

                        // The position is mapped into image coordinates, the size is the larger
                        // dimension times cropScaleValue, and the angle goes through
                        // toImageDegrees.
                        val position = options.getPosition().getValue().also { cropToImageCordMatrix.mapPoints(it) }

                        settings.setPosition(
                            position[0],
                            position[1],
                            toImageDegrees(options.getRotation()).toFloat(),
                            options.getDimensions().getMax() * cropScaleValue
                        )
                        // Contrast uses the same doubling of positive values as parseAdjustments:
                        // 0.3 becomes 0.6 and -0.3 stays.
                        options.getAdjustments()?.also { adjustments ->
                            settings.setContrast(if (adjustments.getContrast() > 0) 2 * adjustments.getContrast() else adjustments.getContrast())
                            settings.setBrightness(adjustments.getBrightness())
                            settings.setSaturation(adjustments.getSaturation())
                        }
                        // XOR with the crop mirror: a sticker flipped in the file on a mirrored
                        // crop ends up unflipped, and an unflipped one gets flipped. The vertical
                        // flip is taken as is, because the orientation step never leaves a
                        // vertical mirror.
                        if (options.getFlipHorizontally().xor(cropIsHorizontalFlipped)) {
                            settings.flipHorizontal()
                        }
                        if (options.getFlipVertically()) {
                            settings.flipVertical()
                        }
                        options.getStartTime()?.also { start ->
                            settings.setStartTimeInNano(sp.b_2.c(start.toDouble()))
                        }
                        options.getEndTime()?.also { end ->
                            settings.setEndTimeInNano(sp.b_2.c(end.toDouble()))
                        }

                        settings.setRemoveBackground(options.getBackgroundRemoval())

                        options.getAlpha()?.also { alpha ->
                            settings.setOpacity(alpha.toFloat())
                        }

                        // The tint applies only when a tint colour exists. "solid" and "colorized"
                        // pick the setter directly; any other mode, null included, follows the
                        // asset's option mode.
                        options.getTintColor()?.let { tintColor -> tintColor.getRgba().getValue() }?.also { color ->
                            when (options.getTintMode()) {
                                "solid" -> settings.setStickerSolidColor(color)
                                "colorized" -> settings.setStickerColorizeColor(color)
                                else -> {
                                    if (asset!!.getOptionMode() == ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER) {
                                        settings.setStickerColorizeColor(color)
                                    } else {
                                        settings.setStickerSolidColor(color)
                                    }
                                }
                            }
                        }

                        return settings
                    }
            }
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Read TextDesignSprite File-Config
     *
     * @param sprite TextDesign-File-Config
     * @return TextDesignLayerSettings
     */
    private fun readTextDesignSprite(sprite: PESDKFileTextDesignSprite): AbsLayerSettings? {
        try {
            sprite.getOptions()?.also { options ->
                config.D(TextDesign::class)
                    .p(options.identifier, semVersion)
                    ?.also { design ->

                        val settings = StateHandler.c(
                            settingsList.z(),
                            TextDesignLayerSettings::class.java,
                            design
                        )

                        // Same crop handling as stickers: the position is mapped and the width
                        // scaled, and D0 takes the position, the width and the converted angle.
                        val position = options.getPosition().getValue().also { cropToImageCordMatrix.mapPoints(it) }

                        settings.D0(
                            position[0].toDouble(),
                            position[1].toDouble(),
                            options.getWidth() * cropScaleValue,
                            toImageDegrees(options.getRotation()).toFloat()
                        )
                        // T() and W() are called under the same flip rules as for stickers, with
                        // the horizontal flip XORed with the crop mirror.
                        if (options.getFlipHorizontally().xor(cropIsHorizontalFlipped)) {
                            settings.T()
                        }
                        if (options.getFlipVertically()) {
                            settings.W()
                        }

                        settings.C0(options.getInverted())
                        settings.G0(options.getText())
                        settings.F0(options.getSeed())
                        settings.A0(options.getColor().getRgba().getValue())
                        // A missing padding defaults to twice the image diagonal, and either value
                        // is divided by settings.u0(). Example: a 3000 x 4000 image has a diagonal
                        // of 5000, so a missing padding gives 10000 / u0().
                        val relativePadding = (
                                options.getPadding() ?:
                                    (Math.sqrt(imageRect.height().toDouble() * imageRect.height() + (imageRect.width() * imageRect.width()).toDouble()) * 2)
                                ) /
                                settings.u0()
                        settings.O.b(settings, TextDesignLayerSettings.V[1], relativePadding)
                        // Times go through sp.b_2.c exactly as in parseTrim and the sticker
                        // reader.
                        options.getStartTime()?.also { start ->
                            settings.q0(sp.b_2.c(start.toDouble()))
                        }
                        options.getEndTime()?.also { end ->
                            settings.o0(sp.b_2.c(end.toDouble()))
                        }

                        return settings
                    }
            }
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Read TextSprite File-Config
     *
     * @param sprite Text-File-Config
     * @return TextLayerSettings
     */
    private fun readTextSprite(sprite: PESDKFileTextSprite): AbsLayerSettings? {
        try {
            sprite.getOptions()?.also { options ->
                val font = config.D(FontAsset::class)
                    .p(options.fontIdentifier, semVersion)

                // From here on, config is this TextStickerConfig rather than the AssetConfig
                // field; the font lookup above ran before the shadowing. A null font, when no
                // asset matches, is passed on as is.
                val config = TextStickerConfig(
                    options.text,
                    options.alignment.value,
                    font,
                    options.color.rgba.value,
                    options.backgroundColor.rgba.value)

                val settings = StateHandler.c(
                    settingsList.z(),
                    TextLayerSettings::class.java,
                    config
                )

                val position = options.position.value.also { cropToImageCordMatrix.mapPoints(it) }

                // Font size and maximum width scale with the crop, so font size 40 at scale 0.5
                // gives 20.
                val fontSizeInPixel = options.fontSize * cropScaleValue
                settings.x0(
                    position[0],
                    position[1],
                    fontSizeInPixel,
                    options.maxWidth * cropScaleValue,
                    toImageDegrees(options.rotation).toFloat()
                )
                // Flip rules match the sticker and text design readers.
                if (options.flipHorizontally.xor(cropIsHorizontalFlipped)) {
                    settings.T()
                }
                if (options.flipVertically) {
                    settings.W()
                }
                options.startTime?.also { start ->
                    settings.q0(sp.b_2.c(start.toDouble()))
                }
                options.endTime?.also { end ->
                    settings.o0(sp.b_2.c(end.toDouble()))
                }

                return settings
            }
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * TransformSettings and LayerListSettings are reset without a guard, so a NoClassDefFoundError
     * there propagates out of load. Every other class is reset inside its own try, and the error
     * is ignored silently.
     */
    private fun reset() {
        settingsList.a1(TransformSettings::class.java)
        try {
            settingsList.a1(ColorAdjustmentSettings::class.java)
        } catch (e: NoClassDefFoundError) {
        }
        try {
            settingsList.a1(FilterSettings::class.java)
        } catch (e: NoClassDefFoundError) {
        }
        try {
            settingsList.a1(AudioOverlaySettings::class.java)
        } catch (e: NoClassDefFoundError) {
        }
        try {
            settingsList.a1(BackgroundRemovalSettings::class.java)
        } catch (e: NoClassDefFoundError) {
        }
        try {
            settingsList.a1(TrimSettings::class.java)
        } catch (e: NoClassDefFoundError) {
        }
        settingsList.a1(LayerListSettings::class.java)
        try {
            settingsList.a1(FocusSettings::class.java)
        } catch (e: NoClassDefFoundError) {
        }
        try {
            settingsList.a1(OverlaySettings::class.java)
        } catch (e: NoClassDefFoundError) {
        }
        try {
            settingsList.a1(FrameSettings::class.java)
        } catch (e: NoClassDefFoundError) {
        }
        try {
            settingsList.a1(BrushSettings::class.java)
        } catch (e: NoClassDefFoundError) {
        }
    }

    /**
     * Calls a() on loadSync and transformSync before registering their callbacks, so events raised
     * by the later steps reach them. It then sets EditorShowState.v to true and runs one frame
     * round of a(), register onFrameReady, b() and unregister. It runs before parseFile, so the
     * callbacks are in place before any settings change.
     */
    private fun startSyncLoad() {
        val stateHandler = settingsList as StateHandler

        loadSync.a()
        transformSync.a()

        stateHandler.k(onLoadReady, "LoadState.SOURCE_PRELOADED")
        stateHandler.k(onTransformationReady, "TransformSettings.CROP_RECT", "TransformSettings.CROP_RECT_TRANSLATE")

        settingsList.y1(EditorShowState::class).also { show ->
            show.v = true
        }
        frameRenderedSync.a()
        stateHandler.k(onFrameReady, "EditorShowState.PREVIEW_RENDERED")
        frameRenderedSync.b()
        stateHandler.q(onFrameReady)
    }

    /**
     * onFrameReady is not removed here, because waitForFrame and startSyncLoad remove it
     * themselves.
     */
    private fun unregisterEventCallbacks() {
        val stateHandler = settingsList as StateHandler

        stateHandler.q(onLoadReady)
        stateHandler.q(onTransformationReady)
    }

    /**
     * Two frame rounds, each bracketed by a() and b(). The first always calls show.c with
     * EditorShowState.PREVIEW_DIRTY and false; the second does so only if show.v is still true,
     * clearing it first. onFrameReady is removed at the end.
     */
    private fun waitForFrame() {
        val stateHandler = settingsList as StateHandler
        frameRenderedSync.a()
        stateHandler.k(onFrameReady, "EditorShowState.PREVIEW_RENDERED")

        settingsList.y1(EditorShowState::class).also { show ->
            // wait for loading this frame!
            show.c("EditorShowState.PREVIEW_DIRTY", false)
        }
        frameRenderedSync.b()

        frameRenderedSync.a()
        settingsList.y1(EditorShowState::class).also { show ->
            if (show.v) {
                show.v = false
                show.c("EditorShowState.PREVIEW_DIRTY", false)
            }
        }
        frameRenderedSync.b()

        stateHandler.q(onFrameReady)

    }

    /**
     * The variant used by the readJson overloads without a Uri, which pass only map and readImage.
     * waitsForStateHandler and cleanUp therefore keep their false defaults there, and neither
     * reset nor synchronization happens.
     */
    private fun load(map: Map<String, Any?>, readImage: Boolean, waitsForStateHandler: Boolean = false, cleanUp: Boolean = false): Unit {
        reuseLock.withLock {
            checkArguments(waitsForStateHandler)
            if (waitsForStateHandler) {
                startSyncLoad()
            }

            parseFile(map)

            val settings = settingsList.y1(LoadSettings::class)

            // Reset runs only with cleanUp true and a prior LoadSettings.y() value.
            if (cleanUp && settings.y() != null) {
                reset()

                if (waitsForStateHandler) {
                    transformSync.b()
                    transformSync.a()
                }
            }

            // Image data is written only when readImage is true and the file carries data, after
            // conversion through e1_2.c; loadSync.b() follows only in that case.
            if (readImage) {
                file.image?.data
                    ?.also { data ->
                        settings.r.b(settings, LoadSettings.t[0], e1_2.c(data))
                        if (waitsForStateHandler) {
                            loadSync.b()
                        }
                    }
            }



            applyChanges()

            if (waitsForStateHandler) {
                transformSync.b()
                waitForFrame()
                // Unlike the Uri variant, no history handling follows.
                unregisterEventCallbacks()
            }
        }
    }

    /**
     * Converts a sprite angle in radians into degrees relative to the crop. Unflipped, it is
     * degrees minus cropRotationValue, so 90 with orientation 90 and rotation 10 gives -10.
     * Flipped, cropRotationValue is already negated, giving -(degrees + rotation), so 90 with
     * orientation 90 gives -180.
     */
    private fun toImageDegrees(value: Double): Double {
        return if (cropIsHorizontalFlipped) {
            -Math.toDegrees(value) + cropRotationValue
        } else {
            Math.toDegrees(value) - cropRotationValue
        }
    }


    /**
     * Reads the [InputStream] as JSON file.
     */
    @JvmOverloads
    @Throws(IOException::class)
    fun readJson(input: InputStream, readImage: Boolean = false) = load(IMGLYJsonReader.readJson(input, readImage), readImage)

    /**
     * Reads the [ByteArray] input as JSON file.
     */
    @JvmOverloads
    fun readJson(input: ByteArray, readImage: Boolean = false) = load(IMGLYJsonReader.readJson(input, readImage), readImage)

    /**
     * Reads the [Reader] input as JSON file.
     */
    @JvmOverloads
    @Throws(IOException::class)
    fun readJson(input: Reader, readImage: Boolean = false) = load(IMGLYJsonReader.readJson(input, readImage), readImage)

    /**
     * Reads the [File] input as JSON file.
     */
    @JvmOverloads
    @Throws(IOException::class)
    fun readJson(input: File, readImage: Boolean = false) = load(IMGLYJsonReader.readJson(input, readImage), readImage)

    /**
     * Reads the [String] input as JSON file.
     */
    @JvmOverloads
    fun readJson(input: String, readImage: Boolean = false) = load(IMGLYJsonReader.readJson(input, readImage), readImage)


    /**
     * Reads the [InputStream] as JSON file.
     */
    @JvmOverloads
    fun readJson(input: InputStream, source: Uri, waitsForStateHandler: Boolean = settingsList is StateHandler) = load(IMGLYJsonReader.readJson(input, false), source, waitsForStateHandler)

    /**
     * Reads the [ByteArray] input as JSON file.
     */
    @JvmOverloads
    fun readJson(input: ByteArray, source: Uri, waitsForStateHandler: Boolean = settingsList is StateHandler) = load(IMGLYJsonReader.readJson(input, false), source, waitsForStateHandler)

    /**
     * Reads the [Reader] input as JSON file.
     */
    @JvmOverloads
    fun readJson(input: Reader, source: Uri, waitsForStateHandler: Boolean = settingsList is StateHandler) = load(IMGLYJsonReader.readJson(input, false), source, waitsForStateHandler)

    /**
     * Reads the [File] input as JSON file.
     */
    @JvmOverloads
    @Throws(IOException::class)
    fun readJson(input: File, source: Uri, waitsForStateHandler: Boolean = settingsList is StateHandler) = load(IMGLYJsonReader.readJson(input, false), source, waitsForStateHandler)

    /**
     * Reads the json [String] input as JSON file.
     */
    @JvmOverloads
    fun readJson(input: String, source: Uri, waitsForStateHandler: Boolean = settingsList is StateHandler) = load(IMGLYJsonReader.readJson(input, false), source, waitsForStateHandler)

}
