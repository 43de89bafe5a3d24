package ly.img.android.pesdk.backend.model.state.layer

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import attachable.Attachable
import feature.Feature
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.text_design.layout.TextDesign
import textdesign.TextDesignAttachable

open class TextDesignLayerSettings : SpriteLayerSettings {

    /**
     * Size of this Sticker, on suggested scale
     */
    private val sizeSetting = ImglySettings.Value(
        0.75, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    /**
     * Extra padding around the actual sticker
     */
    private val paddingSetting = ImglySettings.Value(
        0.1, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(TAG_PADDING), null, null, null, null, null
    )

    /**
     * Invert the sticker color
     */
    private val invertedSetting = ImglySettings.Value(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    /**
     * Static text design configuration for this layer.
     */
    private val stickerConfigSetting = ImglySettings.Value<TextDesign?>(
        null, TextDesign::class.java, RevertStrategy.CLONE_REVERT, true, arrayOf(), null, null, null, null, null
    )

    var baseScale = -1.0

    private val textSetting = ImglySettings.Value(
        "", String::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    /**
     * The default is taken when the object is constructed, so separately created layers normally
     * start with different seeds unless setSeed overrides them.
     */
    private val seedSetting = ImglySettings.Value(
        System.nanoTime(), Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    private val colorSetting = ImglySettings.Value(
        Color.WHITE, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(TAG_COLOR), null, null, null, null, null
    )

    var isTextDesignInverted: Boolean by invertedSetting
        private set

    /**
     * CLONE_REVERT is used because TextDesign is an object rather than a primitive.
     */
    var stickerConfigValue: TextDesign? by stickerConfigSetting
        private set

    /**
     * Throws NullPointerException when no TextDesign was set, as happens after the no-argument
     * constructor.
     */
    val stickerConfig: TextDesign
        get() = stickerConfigValue!!

    var sizeValue: Double by sizeSetting
        private set
    var padding: Double by paddingSetting
        private set

    var text: String by textSetting

    var seed: Long by seedSetting
        private set

    var color: Int by colorSetting


    /**
     * sizeValue is stored unclamped, including by setPosition, so readers that need bounds use
     * this value. For example, 3.0 reads as 2.5 and 0.01 reads as 0.05.
     */
    val clampedSize: Double get() = sizeValue.coerceIn(MIN_SIZE, MAX_SIZE)

    override val isSelectable: Boolean get() = true
    override val createStateModel: Attachable
        get() = TextDesignAttachable(stateHandler!!, this)
    override val isMultiInstance: Boolean
        get() = false
    override val isTextDesignTool get() = isFeatureEnabled(Feature.TEXT_DESIGN)

    override val settingsKey: String
        get() = TEXT_DESIGN_OPTION_CONSTANT
    override val defaultLayerOrder: Int get() = 12
    override val defaultScale: Float get() = 1f


    @Keep
    constructor() : this(null as Parcel?)

    @Keep
    constructor(parcel: Parcel?) : super(parcel)

    /**
     * Creates the layer for the given text design
     *
     * @param stickerConfig the configuration which shall be used for this instance
     */
    @Keep
    constructor(stickerConfig: TextDesign) : this(null as Parcel?) {
        // The delegating constructor sets up every default first. Only then is the config
        // assigned.
        stickerConfigValue = stickerConfig
    }

    fun setInverted(inverted: Boolean) {
        isTextDesignInverted = inverted
        trigger(TEXT_DESIGN_OPTION_INVERT, false)
    }

    /**
     * Marks the layer as positioned. It fires POSITION and then PLACEMENT_INVALID directly with
     * trigger, not through triggerEvent.
     */
    fun setPosition(normalizedXValue: Double, normalizedYValue: Double, size: Double, rotation: Float) {
        hasInitialPosition = true
        this.normalizedXValue = normalizedXValue
        this.normalizedYValue = normalizedYValue
        this.sizeValue = size
        this.rotationValue = rotation
        trigger(TEXT_DESIGN_OPTION_POSITION, false)
        trigger(TEXT_DESIGN_OPTION_PLACEMENT_INVALID, false)
    }

    fun setSeed(seed: Long?) {
        // A null seed throws before anything is stored or triggered.
        this.seed = seed!!
        trigger(TEXT_DESIGN_OPTION_SEED, false)
    }

    /**
     * The TAG here is this class's own companion TAG, not SpriteLayer's. The result never equals
     * the input, so triggerEvent always fires twice. For example, EVENT_PLACEMENT_INVALID becomes
     * TEXT_DESIGN_OPTION_PLACEMENT_INVALID.
     */
    override fun prefixEvent(event: String): String {
        return "${TAG}.${event}"
    }


    companion object {

        const val TAG = "TextDesignLayerSettings"

        const val TEXT_DESIGN_OPTION_CONSTANT = "imgly_tool_text_design_options"
        const val TAG_PADDING = "$TAG.PADDING"
        const val TAG_COLOR = "$TAG.COLOR"

        /**
         * This event is triggered when position sizes or rotation changes
         */
        const val TEXT_DESIGN_OPTION_POSITION = "$TAG.SpriteLayer.POSITION"

        /**
         * This indicates that some other than positional based states have changed
         */
        const val TEXT_DESIGN_OPTION_PLACEMENT_INVALID = "$TAG.SpriteLayer.PLACEMENT_INVALID"

        /**
         * This event is triggered when sticker invert changes
         */
        const val TEXT_DESIGN_OPTION_INVERT = "$TAG.INVERT"

        /**
         * This event is triggered when the seed changes
         */
        const val TEXT_DESIGN_OPTION_SEED = "$TAG.SEED"

        /**
         * This sets the size for a sticker at which it is considered not too small
         */
        const val MIN_SIZE = 0.05

        /**
         * This sets the size for a sticker at which it is considered not too big
         */
        const val MAX_SIZE = 2.5

        /**
         * A parcelable Creator
         *
         * @see Parcelable
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<TextDesignLayerSettings> {
            override fun createFromParcel(source: Parcel): TextDesignLayerSettings {
                return TextDesignLayerSettings(source)
            }

            override fun newArray(size: Int): Array<TextDesignLayerSettings?> {
                return arrayOfNulls(size)
            }
        }

    }

}
