/*
 * Holds the settings of a text sticker layer: its text size, width and text sticker config, kept
 * in ImglySettings.SettingValue fields and exposed as delegated properties. applyTransform is the
 * only writer of the text size here. It sets position and rotation, clamps and stores the size,
 * derives the width from it, and then triggers the position, bounding-box and placement events.
 * Every constructor ends in the Parcel constructor, and CREATOR lets Android rebuild instances
 * from a Parcel.
 */
package ly.img.android.pesdk.backend.model.state.layer

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import ly.img.android.pesdk.backend.model.config.TextStickerConfig
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.BufferUtils

import lq.Feature

import vq.SettingsObservable

import wq.Attachable

open class TextLayerSettings : SpriteLayerSettings {

    /**
     * Backing values for the delegated properties below, with defaults of 0.05 for text size, -1.0
     * for width and TextStickerConfig.NO_CONFIG for the config.
     */
    private val stickerTextSizeSetting = ImglySettings.SettingValue(0.05, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)
    private val stickerWidthSetting = ImglySettings.SettingValue(-1.0, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)
    private val stickerConfigSetting = ImglySettings.SettingValue(TextStickerConfig.NO_CONFIG, TextStickerConfig::class.java, RevertStrategy.CLONE_REVERT, true, arrayOf("TextLayerSettings.CONFIG"), null, null, null, null, null)

    @Keep
    constructor() : this(null as Parcel?)

    /**
     * The config is assigned only after the Parcel constructor has finished, so the delegated
     * setter runs on a fully constructed object.
     */
    @Keep
    constructor(stickerConfig: TextStickerConfig) : this(null as Parcel?) {
        this.stickerConfig = stickerConfig
    }

    override fun isFlippable(): Boolean {
        return false
    }

    /**
     * Toolstack id for the text edit feature
     */
    override fun getToolId(): String {
        return "imgly_tool_text_options"
    }

    fun applyTransform(normalizedPositionX: Double, normalizedPositionY: Double, font_size: Double, scale: Double, rotation: Float) {
        hasInitialPosition = true
        normalizedX = normalizedPositionX
        normalizedY = normalizedPositionY
        this.setRotation(rotation)

        // Only a changed text size is stored and announced.
        if (stickerTextSizeValue != font_size) {
            val newTextSize: Double = BufferUtils.clamp(font_size, 0.01, 1.5)
            stickerTextSizeValue = newTextSize
            triggerEvent("TextLayerSettings.TEXT_SIZE", false)
        }

        // Divides the stored, possibly clamped size by the requested one. For example, font_size
        // 2.0 stores 1.5, so width becomes 0.75 × scale, while an in-range size gives a width
        // equal to scale.
        stickerWidthValue = (stickerTextSizeValue / font_size) * scale
        triggerEvent("TextLayerSettings.SpriteLayer.POSITION", false)
        triggerEvent("TextLayerSettings.BOUNDING_BOX", false)
        triggerEvent("TextLayerSettings.SpriteLayer.PLACEMENT_INVALID", false)
    }

    override val stickerScale: Float
        get() = 1f

    /**
     * Clamps on read to the same 0.01–1.5 range that applyTransform uses.
     */
    val clampedTextSize: Double
        get() = BufferUtils.clamp(stickerTextSizeValue, 0.01, 1.5)

    var stickerConfig: TextStickerConfig by stickerConfigSetting

    var stickerTextSizeValue: Double by stickerTextSizeSetting
        private set

    var stickerWidthValue: Double by stickerWidthSetting

    override val hasTextType: Boolean
        get () = hasSetting(Feature.TEXT)

    override val maxTextLength: Int
        get() = 12

    /**
     * For example, POSITION becomes TextLayerSettings.POSITION.
     */
    override fun prefixEvent(event: String): String {
        return "TextLayerSettings.$event"
    }

    override val isEditable: Boolean
        get() = true

    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Needs handler to be set; the !! throws a NullPointerException when it is null.
     */
    override fun createObservable(): Attachable {
        return SettingsObservable(handler!!, this)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextLayerSettings> = object : Parcelable.Creator<TextLayerSettings> {
            override fun newArray(size: Int): Array<TextLayerSettings?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): TextLayerSettings {
                return TextLayerSettings(source)
            }
        }
    }

    @Keep
    constructor(parcel: Parcel?) : super(parcel)

}
