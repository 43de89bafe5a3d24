/*
 * Holds the watermark image, size, inset and alignment as ImglySettings-delegated properties with
 * revert strategy PRIMITIVE, and makes the class Parcelable through a CREATOR that uses the parcel
 * constructor. Each setting is paired with a single name string of the form WatermarkSettings.X.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * A state that contains all relevant watermark settings.
 */
open class WatermarkSettings : ImglySettings {
    /**
     * The image starts as null, so there is no image until one is assigned.
     */
    private var image: ImageSource? by ImglySettings.Setting(
        null, ImageSource::class.java, RevertStrategy.PRIMITIVE, true, arrayOf("WatermarkSettings.IMAGE"), null, null, null, null, null
    )
    private var sizeValue: Float by ImglySettings.Setting(
        0.2f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("WatermarkSettings.SIZE"), null, null, null, null, null
    )
    private var insetValue: Float by ImglySettings.Setting(
        0.05f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("WatermarkSettings.INSET"), null, null, null, null, null
    )
    private var alignment: Alignment by ImglySettings.Setting(
        Alignment.TOP_RIGHT, Alignment::class.java, RevertStrategy.PRIMITIVE, true, arrayOf("WatermarkSettings.ALIGNMENT"), null, null, null, null, null
    )

    /**
     * Five placement positions; the alignment setting starts at TOP_RIGHT.
     */
    enum class Alignment { CENTER, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

    /**
     * The no-argument constructor forwards a null parcel to the same superclass constructor that
     * is used when unparcelling.
     */
    constructor() : this(null)
    constructor(parcel: Parcel?) : super(parcel)

    override fun clone(): Any = super.clone()

    companion object {

        // @JvmField makes CREATOR a static field, which is where Android's Parcelable mechanism
        // looks for it; newArray returns an all-null array for the caller to fill.
        @JvmField
        val CREATOR: Parcelable.Creator<WatermarkSettings> = object : Parcelable.Creator<WatermarkSettings> {

            override fun createFromParcel(source: Parcel): WatermarkSettings =
                WatermarkSettings(source)

            override fun newArray(size: Int): Array<WatermarkSettings?> =
                arrayOfNulls(size)
        }
    }
}
