package ly.img.android.pesdk.backend.model.state.layer

import android.graphics.Color
import android.graphics.ColorMatrix
import android.os.Parcel
import java.util.concurrent.atomic.AtomicBoolean
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.Settings

/**
 * Base settings for a sprite layer which can be placed, rotated, flipped and color filtered on top of the image.
 */
abstract class SpriteLayerSettings : AbsLayerSettings {

    /**
     * Return the X position in a normalized range
     */
    private val normalizedXSetting = ImglySettings.Value(
        0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    /**
     * Return the Y position in a normalized range
     */
    private val normalizedYSetting = ImglySettings.Value(
        0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    /**
     * Rotation of the layer
     */
    private val rotationSetting = ImglySettings.Value(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    /**
     * Indicates whether this layer has an initial position
     */
    private val hasInitialPositionSetting = ImglySettings.Value(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, false, arrayOf(), null, null, null, null, null
    )

    /**
     * Color of solid sticker
     */
    private val solidColorSetting = ImglySettings.Value(
        Color.TRANSPARENT, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    /**
     * The color with which the sticker is to be tinted
     */
    private val colorizeColorSetting = ImglySettings.Value(
        Color.TRANSPARENT, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    /**
     * Marks the cached color matrix as outdated
     */
    private val colorMatrixDirty = AtomicBoolean(true)

    /**
     * The cached matrix which contains all color data
     */
    private val colorMatrixSetting = ImglySettings.Value(
        ColorMatrix(), null, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    /**
     * The opacity level of this layer
     */
    private val opacitySetting = ImglySettings.Value(
        1.0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    /**
     * Value for contrast
     */
    private val contrastSetting = ImglySettings.Value(
        0.0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    /**
     * Value for brightness
     */
    private val brightnessSetting = ImglySettings.Value(
        0.0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    /**
     * Value for saturation
     */
    private val saturationSetting = ImglySettings.Value(
        0.0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    /**
     * If the layer is horizontal flipped
     */
    private val horizontalMirroredSetting = ImglySettings.Value(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    /**
     * Start time of the layer in nanoseconds
     */
    private val startTimeInNanoSetting = ImglySettings.Value(
        0L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(START_TIME), null, null, null, null, null
    )

    /**
     * End time of the layer in nanoseconds, a value that is not positive means no end time
     */
    private val endTimeInNanoSetting = ImglySettings.Value(
        -1L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(END_TIME), null, null, null, null, null
    )

    var startTimeInNano: Long by startTimeInNanoSetting
    /**
     * A non-positive end time means the layer has no end. endTimeInNanoOrMax then returns
     * Long.MAX_VALUE shr 1, half of the Long range, so adding another value of at most that size
     * still cannot overflow.
     */
    var endTimeInNanoValue: Long by endTimeInNanoSetting

    /**
     * Get the end time or half of the maximum long value if the end time is not positive.
     *
     * @return end time in nano.
     */
    val endTimeInNanoOrMax: Long
        get() = endTimeInNanoValue.takeIf { it > 0 } ?: (Long.MAX_VALUE shr 1)

    var hasInitialPosition: Boolean by hasInitialPositionSetting
    var colorizeColorValue: Int by colorizeColorSetting
    var opacityValue: Float by opacitySetting
    var contrastValue: Float by contrastSetting
    var brightnessValue: Float by brightnessSetting
    var saturationValue: Float by saturationSetting
    var horizontalMirrored: Boolean by horizontalMirroredSetting
    var solidColorValue: Int by solidColorSetting
    /**
     * This is a val. computeColorFilter resets and rebuilds this same ColorMatrix instance in
     * place, so anyone holding it sees each recomputation.
     */
    val colorMatrixValue: ColorMatrix by colorMatrixSetting
    var normalizedXValue: Double by normalizedXSetting
    var normalizedYValue: Double by normalizedYSetting
    var rotationValue: Float by rotationSetting


    constructor() : this(null)
    constructor(parcel: Parcel?) : super(parcel)

    /**
     * Fires the plain event, then the subclass-prefixed variant. The second trigger is skipped
     * when prefixEvent returns the event unchanged, so a listener never gets the same name twice.
     */
    fun triggerEvent(event: String) {
        trigger(event, false)
        val eventPrefixed = prefixEvent(event)
        if (eventPrefixed != event) {
            trigger(eventPrefixed, false)
        }
    }

    abstract fun prefixEvent(event: String): String

    /**
     * Flip the sticker horizontal
     */
    fun flipHorizontal() {
        horizontalMirrored = !horizontalMirrored
        triggerEvent(EVENT_FLIP_HORIZONTAL)
        triggerEvent(EVENT_PLACEMENT_INVALID)
    }

    /**
     * Flip the sticker vertical
     *
     * This method changes the rotation by 180 degree and flip the sticker horizontal
     */
    fun flipVertical() {
        // Rotating 180 degrees and then mirroring horizontally gives a vertical flip. Kotlin %
        // keeps the sign of the dividend: 270 becomes 90, and -200 becomes -20, so the rotation
        // stays within (-360, 360).
        rotationValue = (rotationValue + 180) % 360
        horizontalMirrored = !horizontalMirrored
        triggerEvent(EVENT_FLIP_VERTICAL)
        triggerEvent(EVENT_PLACEMENT_INVALID)
    }

    /**
     * Compute the Color filter and cache the result
     */
    fun computeColorFilter(): ColorMatrix {
        // The flag is private and is set only at construction and in onSaveState. Between those
        // points the cached matrix is returned as is, and compareAndSet lets a single caller do
        // each rebuild.
        if (colorMatrixDirty.compareAndSet(true, false)) {
            // Resetting to identity is required. Every step below uses postConcat, so without it
            // the filters would stack onto the previous result.
            colorMatrixValue.reset()
            // A solid color takes precedence over colorize. When both are transparent, no recolor
            // step is applied.
            if (solidColorValue != Color.TRANSPARENT) {
                // Replace the color of the sprite with the solid color
                val r = Color.red(solidColorValue).toFloat()
                val g = Color.green(solidColorValue).toFloat()
                val b = Color.blue(solidColorValue).toFloat()
                val a = Color.alpha(solidColorValue).toFloat() / 255f
                colorMatrixValue.postConcat(ColorMatrix().apply {
                    setSaturation(0f)
                    postConcat(
                        ColorMatrix(
                            floatArrayOf(
                                0f, 0f, 0f, 0f, r,
                                0f, 0f, 0f, 0f, g,
                                0f, 0f, 0f, 0f, b,
                                0f, 0f, 0f, a, 0f
                            )
                        )
                    )
                })
            } else if (colorizeColorValue != Color.TRANSPARENT) {
                // Tint the grayscale sprite with the colorize color
                val r = Color.red(colorizeColorValue) / 255f
                // These are 0..1 factors on the gray value. Gray 200 tinted with (255, 128, 0)
                // gives about (200, 100, 0).
                val g = Color.green(colorizeColorValue) / 255f
                val b = Color.blue(colorizeColorValue) / 255f
                val a = Color.alpha(colorizeColorValue) / 255f
                colorMatrixValue.postConcat(ColorMatrix().apply {
                    setSaturation(0f)
                    postConcat(
                        ColorMatrix(
                            floatArrayOf(
                                r, 0f, 0f, 0f, 0f,
                                0f, g, 0f, 0f, 0f,
                                0f, 0f, b, 0f, 0f,
                                0f, 0f, 0f, a, 0f
                            )
                        )
                    )
                })
            }

            // Saturation Filter
            colorMatrixValue.postConcat(ColorMatrix().apply {
                // The stored value is an offset from 1. Zero keeps colors unchanged and -1 gives
                // grayscale.
                val saturation = saturationValue + 1f
                setSaturation(saturation)
            })

            // Contrast Filter
            val contrast = contrastValue + 1f
            // The offset keeps 127.5 fixed, since c*127.5 + 127.5*(1-c) = 127.5. A contrastValue
            // of 1 gives c = 2 and t = -127.5, so 200 maps to 272.5, which clamps to 255.
            val t = 127.5f * (1 - contrast)
            colorMatrixValue.postConcat(
                ColorMatrix(
                    floatArrayOf(
                        contrast, 0f, 0f, 0f, t,
                        0f, contrast, 0f, 0f, t,
                        0f, 0f, contrast, 0f, t,
                        0f, 0f, 0f, 1f, 0f
                    )
                )
            )

            // Brightness Filter
            val brightness = brightnessValue * 255f
            // Brightness is added in channel units. A brightnessValue of 0.2 adds 51 to each of R,
            // G and B.
            colorMatrixValue.postConcat(
                ColorMatrix(
                    floatArrayOf(
                        1f, 0f, 0f, 0f, brightness,
                        0f, 1f, 0f, 0f, brightness,
                        0f, 0f, 1f, 0f, brightness,
                        0f, 0f, 0f, 1f, 0f
                    )
                )
            )

            // Alpha Filter
            colorMatrixValue.postConcat(
                ColorMatrix(
                    floatArrayOf(
                        1f, 0f, 0f, 0f, 0f,
                        0f, 1f, 0f, 0f, 0f,
                        0f, 0f, 1f, 0f, 0f,
                        0f, 0f, 0f, opacityValue, 0f
                    )
                )
            )

            // This fires only when the matrix was actually rebuilt. A cached return stays silent.
            triggerEvent(EVENT_COLOR_FILTER)
        }

        // This is the shared cached instance. Mutating it changes the filter everyone sees until
        // the next rebuild.
        return colorMatrixValue
    }

    override fun onSaveState(saveState: Settings.SettingsSnapshot) {
        // The superclass state is saved first. The flag is raised afterwards, so the next
        // computeColorFilter call rebuilds the matrix.
        super.onSaveState(saveState)

        // Mark the color filter as dirty so that it is computed again.
        colorMatrixDirty.set(true)
    }


    companion object {
        const val TAG = "SpriteLayer"
        /**
         * These tags are attached to the start and end time settings.
         */
        const val START_TIME = "$TAG.START_TIME"
        const val END_TIME = "$TAG.END_TIME"

        /**
         * This indicates that some other than positional based states have changed
         */
        const val EVENT_PLACEMENT_INVALID = "$TAG.PLACEMENT_INVALID"

        /**
         * This is triggered when the color filter was computed again
         */
        const val EVENT_COLOR_FILTER = "$TAG.COLOR_FILTER"

        /**
         * This is triggered when the layer was flipped vertically
         */
        const val EVENT_FLIP_VERTICAL = "$TAG.FLIP_VERTICAL"

        /**
         * This is triggered when the layer was flipped horizontally
         */
        const val EVENT_FLIP_HORIZONTAL = "$TAG.FLIP_HORIZONTAL"
    }
}
