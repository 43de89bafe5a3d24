/*
 * Spacer items for option lists, sized in dp and turned into pixels with the display density, plus
 * a helper that lays out groups of options with spacers. layoutGroups clears the target and
 * rebuilds it group by group. It pads shorter groups on the side facing the middle group and puts
 * a SpaceFillItem between neighbouring groups. Only sizeDp goes into the parcel, after the fields
 * OptionItem writes.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import com.network.eight.android.R
import app.AppContext
import ly.img.android.pesdk.ui.viewholder.SpaceFillViewHolder
import ly.img.android.pesdk.utils.DataSourceArrayList
import kotlin.math.roundToInt

open class SpaceItem : OptionItem {
  override val layoutId: Int = R.layout.imgly_list_item_space
  override val itemType = SpaceFillViewHolder::class.java

  var sizeDp = 1

  val density = AppContext.resources.displayMetrics.density

  /**
   * Rounds dp times density to the nearest pixel: 48 dp at density 2.625 gives 126 px.
   */
  open val sizePx: Int
    get() = (sizeDp * density).roundToInt()


  constructor() : this(48)
  constructor(sizeDp: Int) {
    this.sizeDp = sizeDp
  }

  override fun isChecked() = false
  override fun equals(other: Any?) = this === other

  override fun hashCode(): Int {
    return sizeDp * 31 + density.hashCode()
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    dest.writeInt(sizeDp)
  }

  object SpaceGroupLayout {

    /**
     * Layout a number of item groups
     *
     * @param target The targetList of the list
     * @param items The groups as list of lists
     */
    fun layoutGroups(target: DataSourceArrayList<AbstractItem>, items: List<List<OptionItem?>>) {
      val maxLines = items.maxOfOrNull { it.size } ?: 0
      // With an even number of groups no index equals this value, so no group is padded on both
      // sides.
      val centerGroupLine = (items.size - 1) / 2f

      target.clear()

      items.forEachIndexed { groupIndex, group ->
        var toFill = (maxLines - group.size) * 48
        if (toFill >= 1) {
          when {
            groupIndex.toFloat() == centerGroupLine -> {
              toFill /= 2
              target.add(SpaceItem(toFill))
            }
            groupIndex > centerGroupLine -> {
              if (toFill >= 1)
                target.add(SpaceItem(toFill))
            }
            else -> {
            }
          }
        }

        group.forEach { item ->
          if (item == null) {
            target.add(SpaceItem(48))
          } else {
            target.add(item)
          }
        }

        if (toFill >= 1) {
          when {
            groupIndex < centerGroupLine -> {
              if (toFill >= 1)
                target.add(SpaceItem(toFill))
            }
            groupIndex.toFloat() == centerGroupLine -> {
              target.add(SpaceItem(toFill))
            }
            else -> {
            }
          }
        }

        if (groupIndex < items.size - 1)
          target.add(SpaceFillItem())
      }
    }

  }

  @Suppress("UNUSED")
  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<SpaceItem> {
      override fun createFromParcel(source: Parcel) = SpaceItem(source)
      override fun newArray(size: Int) = arrayOfNulls<SpaceItem>(size)
    }
  }

  protected constructor(source: Parcel) : super(source) {
    sizeDp = source.readInt()
  }

}
