package ly.img.android.pesdk.backend.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

/**
 * This class holds information about a image size
 *
 * @property width holds the width in pixel
 * @property height holds the height in pixel
 * @property realWidth holds the original width in pixel
 * @property realHeight holds the original height in pixel
 * @property config is the Config for a Bitmap
 * @property rotation holds the rotation of the size
 */
class ImageSize : Parcelable {

    /**
     * The size before rotation; width and height hold the size after rotation.
     */
    val realWidth: Int
    val realHeight: Int

    @JvmOverloads
    constructor(
        realWidth: Int,
        realHeight: Int,
        config: Bitmap.Config = Bitmap.Config.ARGB_8888,
        rotation: Int = 0
    ) {
        this.realWidth = realWidth
        this.realHeight = realHeight
        this.rotation = rotation
        // A rotation of 90 or 270 degrees swaps width and height
        if (rotation % 180 == 90) {
            this.width = realHeight
            this.height = realWidth
        } else {
            this.width = realWidth
            this.height = realHeight
        }
        this.config = config
    }

    /**
     * size must hold at least two entries, width first and height second.
     */
    constructor(
        size: IntArray,
        config: Bitmap.Config = Bitmap.Config.ARGB_8888,
        rotation: Int = 0
    ): this(size[0], size[1], config, rotation)

    /**
     * holds the width in pixel
     */
    val width: Int

    /**
     * holds the height in pixel
     */
    val height: Int

    /**
     * holds the rotation of the size in degrees
     */
    val rotation: Int

    /**
     * Is the Config for a Bitmap
     */
    val config: Bitmap.Config

    /**
     * Reads in the same order writeToParcel writes. Width and height come from the parcel and are
     * not recomputed from rotation.
     */
    constructor(parcel: Parcel) {
        realWidth = parcel.readInt()
        realHeight = parcel.readInt()
        width = parcel.readInt()
        height = parcel.readInt()
        rotation = parcel.readInt()
        config = parcel.readSerializable() as Bitmap.Config
    }

    /**
     * @return true if size is zero
     */
    val isInvalid: Boolean
        get() = width <= 0 || height <= 0


    /**
     * Get the aspect ratio == width / height
     */
    val aspectRatio: Float
        get() = if (isInvalid) 1f else width.toFloat() / height


    /**
     * @return a string representation of this Size
     */
    override fun toString(): String {
        return "ImageSize(width=$width, height=$height, realWidth=$realWidth, realHeight=$realHeight, rotation=$rotation, config=$config)"
    }

    /**
     * Only width, height and config count. realWidth, realHeight and rotation are ignored, so
     * 1080x1920 at rotation 0 equals 1920x1080 at rotation 90.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val imageSize = other as ImageSize

        if (width != imageSize.width) return false
        return if (height != imageSize.height) false else config == imageSize.config

    }

    /**
     * Uses the same fields as equals, so equal sizes hash alike.
     */
    override fun hashCode(): Int {
        var result = width
        result = 31 * result + height
        result = 31 * result + config.hashCode()
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(realWidth)
        dest.writeInt(realHeight)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeInt(rotation)
        dest.writeSerializable(config)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        /**
         * A zero size
         */
        @JvmField
        val EMPTY = ImageSize(0, 0)

        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageSize> {
            // Always returns a new instance despite the nullable return type.
            override fun createFromParcel(parcel: Parcel): ImageSize? {
                return ImageSize(parcel)
            }

            override fun newArray(size: Int): Array<ImageSize?> {
                return arrayOfNulls(size)
            }
        }
    }
}
