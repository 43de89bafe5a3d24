/*
 * Describes a color filter that reads a lookup table laid out as a grid of columnCount by rowCount
 * tiles in one square image. The texture size is checked when the asset is built. A value of -1
 * means the size is not yet known; it is filled in later from the image source or bitmap and then
 * kept. Parceling writes the fields in the same order the parcel constructor reads them.
 */
package ly.img.android.pesdk.backend.filter

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.utils.ThreadUtils

open class LutColorFilterAsset : FilterAsset, FilterAsset.ColorFilterMarker {
  @JvmField
  var textureSize: Int = -1
  /**
   * Always 1f; the overridden intensity returns this value.
   */
  val intensity2: Float = 1f
  val lutImageSource: ImageSource
  val columnCount: Int
  val rowCount: Int

  final override val offset: Float = 0f

  final override val intensity: Float
    get() = intensity2

  /**
   * Creates a new `LutColorFilterAsset`.
   *
   * @property id          An id to identify the `FilterAsset`.
   * @property lutImageSource A [ImageSource] with a LUT image.
   * @property columnCount   The LUT column count.
   * @property rowCount      The LUT row count.
   * @property textureSize    The Lut image size in Pixels. Must be pow of two: 64, 128, 256, 512, ...
   */
  constructor(
    id: String,
    lutImageSource: ImageSource,
    columnCount: Int,
    rowCount: Int,
    textureSize: Int
  ) : super(id) {
    this.lutImageSource = lutImageSource
    this.columnCount = columnCount
    this.rowCount = rowCount
    this.textureSize = textureSize

    // Passes only for zero or a power of two. For example, 256 and 255 gives 0 and is accepted,
    // while 192 and 191 gives 128 and throws.
    if (textureSize and (textureSize - 1) != 0) {
      throw RuntimeException("TextureSize must be pow of 2!: 64, 128, 256, 512, 1024, 2048, 4096")
    }

    // Each tile must be at least 4 pixels wide. At 512 a side holds at most 128 tiles, and a 16 by
    // 16 grid meets both limits. Breaking a limit is only logged.
    val maxLutSitesPerSide = textureSize / 4
    if (columnCount * rowCount > 256 || columnCount > maxLutSitesPerSide || rowCount > maxLutSitesPerSide) {
      Log.i("Lut", "Warning: ColorLut configuration seems to be wrong")
    }
  }

  /**
   * Loads the bitmap, throwing if the source gives none. An unknown texture size is set from the
   * bitmap width. Mismatches are only logged, and the bitmap is returned either way.
   */
  fun getValidatedBitmap(): Bitmap {
    @Suppress("UnnecessaryVariable") val lutBitmap = lutImageSource.bitmap!!

    if (getTextureSize() == -1) {
      textureSize = lutBitmap.width
    }

    // Just checks if things might be wrong
    if (columnCount * rowCount > 256
      || columnCount > getTextureSize() / 4
      || rowCount > getTextureSize() / 4
    ) {
      Log.i("Lut", "Warning: ColorLut configuration seems to be wrong")
    }

    // Just checks if things might be wrong
    if (getTextureSize() != lutBitmap.width || getTextureSize() != lutBitmap.height) {
      Log.e(
        "Lut",
        "Error: ColorLut bitmap image size do not match \"textureSize\" configuration. The result will be wrong or in bad quality!"
      )
    }

    return lutBitmap
  }

  final override val configType: Class<out AbstractAsset>
    get() = FilterAsset::class.java

  /**
   * Only columnCount, rowCount and lutImageSource are compared, and hashCode combines the same
   * three fields.
   */
  final override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as LutColorFilterAsset

    if (columnCount != other.columnCount) return false
    if (rowCount != other.rowCount) return false
    if (lutImageSource != other.lutImageSource) return false

    return true
  }

  final override fun hashCode(): Int {
    var result = columnCount
    result = 31 * result + rowCount
    result = 31 * result + lutImageSource.hashCode()
    return result
  }

  final override fun describeContents(): Int {
    return 0
  }

  // An unknown size is read from the image source, but never on the UI thread.
  fun getTextureSize() = if (textureSize != -1) {
    textureSize
  } else if (ThreadUtils.isUIThread()) {
    textureSize
  } else {
    // The size read from the source is stored, so later calls return it from the first branch.
    textureSize = lutImageSource.size.width
    textureSize
  }

  /**
   * columnCount, rowCount, texture size and the source must stay in this order to match the parcel
   * constructor. On the UI thread an unknown size is written as -1.
   */
  final override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    dest.writeInt(this.columnCount)
    dest.writeInt(this.rowCount)
    dest.writeInt(getTextureSize())
    dest.writeParcelable(this.lutImageSource, flags)
  }

  constructor(paramParcel: Parcel) : super(paramParcel) {
    this.columnCount = paramParcel.readInt()
    this.rowCount = paramParcel.readInt()
    this.textureSize = paramParcel.readInt()
    this.lutImageSource =
      paramParcel.readParcelable(ImageSource::class.java.classLoader)!!
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<LutColorFilterAsset> =
      object : Parcelable.Creator<LutColorFilterAsset> {
        override fun createFromParcel(source: Parcel): LutColorFilterAsset {
          return LutColorFilterAsset(source)
        }

        override fun newArray(size: Int): Array<LutColorFilterAsset?> {
          return arrayOfNulls(size)
        }
      }
  }
}
