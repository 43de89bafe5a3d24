package ly.img.android.pesdk.backend.filter

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.config.AbstractAsset

/**
 * Represents a `FilterAsset`. This `FilterAsset` is the base class for the filters that can be applied to the image.
 * The following filters can be used:
 *
 * * [FilterAsset.NONE]
 * * [LutColorFilterAsset]
 * * [DuotoneFilterAsset]
 *
 * @property id            An id to identify the `FilterAsset`.
 */
open class FilterAsset : AbstractAsset {

  /**
   * Defaults for the base filter; subclasses override these.
   */
  open val intensity: Float = 1f
  open val offset: Float = 0f

  /**
   * Creates a new `FilterAsset`.
   *
   * @property id            An id to identify the `FilterAsset`.
   */
  constructor(id: String) : super(id)

  override val configType: Class<out AbstractAsset>
    get() = FilterAsset::class.java

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Subclasses call this first and append their own fields, so their Parcel constructors must read
   * the super fields first.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
  }

  constructor(`in`: Parcel) : super(`in`)

  companion object {
    /**
     * A filter which does nothing.
     */
    @JvmField
    val NONE: FilterAsset = FilterAsset("imgly_filter_none")

    @JvmField
    val CREATOR: Parcelable.Creator<FilterAsset> = object : Parcelable.Creator<FilterAsset> {
      override fun createFromParcel(source: Parcel): FilterAsset {
        return FilterAsset(source)
      }

      override fun newArray(size: Int): Array<FilterAsset?> {
        return arrayOfNulls(size)
      }
    }
  }

  /**
   * Every ColorFilter uses this interface as a marker.
   */
  interface ColorFilterMarker
}
