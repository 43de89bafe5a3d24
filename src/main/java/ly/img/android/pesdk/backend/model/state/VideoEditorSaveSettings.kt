/*
 * Holds the video export options as delegated settings on top of SaveSettings, and makes the class
 * Parcelable through a CREATOR that rebuilds instances with the parcel constructor. Each property
 * reads and writes through an ImglySettings.Setting delegate, which is given a default value, the
 * property's boxed Java class and revert strategy NONE.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Save settings of the video editor.
 */
open class VideoEditorSaveSettings : SaveSettings {
    var bitRate: Int by ImglySettings.Setting(
        -1, Int::class.javaObjectType, RevertStrategy.NONE, true, emptyArray<String>(), null, null, null, null, null
    )
    var bitsPerPixel: Float? by ImglySettings.Setting(
        null, Float::class.javaObjectType, RevertStrategy.NONE, true, emptyArray<String>(), null, null, null, null, null
    )
    var exportSize: ImageSize by ImglySettings.Setting(
        DEFAULT_EXPORT_SIZE, ImageSize::class.java, RevertStrategy.NONE, true, emptyArray<String>(), null, null, null, null, null
    )
    var iFrameIntervalInSeconds: Int by ImglySettings.Setting(
        2, Int::class.javaObjectType, RevertStrategy.NONE, true, emptyArray<String>(), null, null, null, null, null
    )
    var allowFastTrim: Boolean by ImglySettings.Setting(
        false, Boolean::class.javaObjectType, RevertStrategy.NONE, true, emptyArray<String>(), null, null, null, null, null
    )
    var allowOrientationMatrixMetadata: Boolean by ImglySettings.Setting(
        false, Boolean::class.javaObjectType, RevertStrategy.NONE, true, emptyArray<String>(), null, null, null, null, null
    )
    /**
     * Declared as val, so Kotlin code cannot assign it; its value comes only from the delegate,
     * which starts at -1.
     */
    val exportFrameRate: Int by ImglySettings.Setting(
        -1, Int::class.javaObjectType, RevertStrategy.NONE, true, emptyArray<String>(), null, null, null, null, null
    )

    /**
     * The no-argument constructor forwards a null parcel to the same superclass constructor that
     * is used when unparcelling.
     */
    constructor() : this(null)
    constructor(parcel: Parcel?) : super(parcel)

    override fun clone(): Any = super.clone()

    companion object {

        // @JvmField exposes CREATOR as a static field, which is where Android's Parcelable
        // mechanism looks for it; newArray returns an all-null array for the caller to fill.
        @JvmField
        val CREATOR: Parcelable.Creator<VideoEditorSaveSettings> = object : Parcelable.Creator<VideoEditorSaveSettings> {

            override fun createFromParcel(source: Parcel): VideoEditorSaveSettings =
                VideoEditorSaveSettings(source)

            override fun newArray(size: Int): Array<VideoEditorSaveSettings?> =
                arrayOfNulls(size)
        }

        // This is the default for exportSize, so every instance starts with this same
        // ImageSize.EMPTY reference.
        @JvmField
        val DEFAULT_EXPORT_SIZE: ImageSize = ImageSize.EMPTY
    }
}
