package ly.img.android.pesdk.backend.filter

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.config.AbstractAsset

/**
 * Represents a [DuotoneFilterAsset], a filter defined by a [startColor] and an [endColor].
 *
 * @property startColor    The start color.
 * @property endColor      The end color.
 */
open class DuotoneFilterAsset : FilterAsset, FilterAsset.ColorFilterMarker {

  val startColor: Int
  val endColor: Int

  /**
   * Duotone filters always use offset 0.5 and intensity 0.5, and subclasses cannot change them.
   */
  final override val offset: Float = 0.5f
  final override val intensity: Float = 0.5f

  /**
   * Creates a new [DuotoneFilterAsset].
   *
   * @property id            An id to identify the `DuotoneFilterAsset`.
   * @property startColor    The start color.
   * @property endColor      The end color.
   */
  constructor(id: String, startColor: Int, endColor: Int) : super(id) {
    this.startColor = startColor
    this.endColor = endColor
  }

  /**
   * Reports the base FilterAsset type so duotone assets are grouped with all other filters.
   */
  final override val configType: Class<out AbstractAsset>
    get() = FilterAsset::class.java

  // Instances are equal when the base asset matches and both colors match.
  final override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    other as DuotoneFilterAsset
    return super.equals(other) && startColor == other.startColor && endColor == other.endColor
  }

  final override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + startColor
    result = 31 * result + endColor
    return result
  }

  final override fun describeContents(): Int {
    return 0
  }

  final override fun writeToParcel(dest: Parcel, flags: Int) {
    // The field order here (super fields, startColor, endColor) must match the Parcel constructor
    // below.
    super.writeToParcel(dest, flags)
    dest.writeInt(this.startColor)
    dest.writeInt(this.endColor)
  }

  constructor(`in`: Parcel) : super(`in`) {
    this.startColor = `in`.readInt()
    this.endColor = `in`.readInt()
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<DuotoneFilterAsset> = object : Parcelable.Creator<DuotoneFilterAsset> {
      override fun createFromParcel(source: Parcel): DuotoneFilterAsset {
        return DuotoneFilterAsset(
          source
        )
      }

      override fun newArray(size: Int): Array<DuotoneFilterAsset?> {
        return arrayOfNulls(size)
      }
    }
  }
}
