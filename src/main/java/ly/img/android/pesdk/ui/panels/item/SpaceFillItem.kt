/*
 * A spacer whose pixel size is a share of fillSize rather than a fixed dp value. layoutGroups
 * places one between neighbouring groups, and CREATOR rebuilds it through SpaceItem's parcel
 * constructor.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import com.network.eight.android.R
import ly.img.android.pesdk.ui.viewholder.SpaceFillViewHolder

internal class SpaceFillItem : SpaceItem {
  override val layoutId: Int = R.layout.imgly_list_item_space
  override val itemType = SpaceFillViewHolder::class.java

  var fillSize: Int = 0
  var fillDivisor: Int = 1
  var fillWeight: Int = 1

  constructor() : super(-1)

  constructor(source: Parcel) : super(source)

  /**
   * Multiplies before dividing so integer truncation happens only once: fillSize 300, weight 1 and
   * divisor 3 give 100. A fillDivisor of 0 throws ArithmeticException.
   */
  override val sizePx: Int
    get() = fillSize * fillWeight / fillDivisor

  override fun equals(other: Any?) = this === other

  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + fillWeight
    result = 31 * result + fillDivisor
    result = 31 * result + fillSize
    return result
  }

  @Suppress("UNUSED")
  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<SpaceFillItem> {
      override fun createFromParcel(source: Parcel) = SpaceFillItem(source)
      override fun newArray(size: Int) = arrayOfNulls<SpaceFillItem>(size)
    }
  }


}
