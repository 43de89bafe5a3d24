/*
 * A crop aspect entry that holds several CropAspectItem choices and shows one of them at a time,
 * picked by currentIndex. Asset lookup, title and item id all defer to the choice at currentIndex.
 * selectById moves that index through a lazily built map from ids to positions. The choice list is
 * written with writeList and read back by the parcel constructor in the same format.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import com.network.eight.android.R
import multiid.IdIndexMap
import multiid.MultiIdItem
import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.linker.ConfigMap
import ly.img.android.pesdk.ui.viewholder.CropViewHolder
import ly.img.android.pesdk.utils.DataSourceArrayList

open class ToggleAspectItem : CropAspectItem, MultiIdItem<CropAspectItem> {
  override val items: List<CropAspectItem>
  override val layoutId: Int = R.layout.imgly_list_item_crop_toggle
  override val itemType = CropViewHolder::class.java

  private val idIndexMap by lazy(IdIndexMap(this))
  var currentIndex = 0

  /**
   * The first item's id is passed to the superclass, so at least one item is required; an empty
   * call throws IndexOutOfBoundsException.
   */
  constructor(vararg items: CropAspectItem) : super(items[0].itemId) {
    this.items = arrayListOf(*items)
  }

  override fun isChecked(): Boolean {
    return true
  }

  override fun <T : AbstractAsset> getAsset(map: ConfigMap<T>): T? {
    return items[currentIndex].getAsset(map)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    if (!super.equals(other)) return false

    other as ToggleAspectItem

    if (items != other.items) return false

    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + items.hashCode()
    return result
  }

  /**
   * If the current choice has no title, one is formed from its asset and stored in this item's own
   * title field. For example, width 16 and height 9 give "16 : 9". That stored value is returned
   * while the choice's title stays null.
   */
  override fun resolveTitle(cropAspectMap: ConfigMap<CropAspectAsset>): String? {
    if (title == null) {
      getAsset(cropAspectMap)?.let {
        super.title = "${it.titleWidth} : ${it.titleHeight}"
      }
    }
    return title ?: super.title
  }

  /**
   * Reads come from the current choice, but writes land on this item's own field, so a set value
   * shows only through resolveTitle's fallback.
   */
  override var title: String?
    get() = items[currentIndex].title
    set(value) {
      super.title = value
    }

  override fun getItemId(): String {
    return items[currentIndex].itemId
  }

  override fun getIds() = idIndexMap.keys
  override fun selectById(id: String) {
    // An id missing from the map leaves currentIndex as it was.
    currentIndex = idIndexMap[id] ?: currentIndex
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    dest.writeList(items)
  }

  protected constructor(source: Parcel) : super(source) {
    // Reads back the list written by writeToParcel
    val classLoader = CropAspectItem::class.java.classLoader
    // writeList stores the count first, with -1 for a null list, and then each element through
    // writeValue.
    var size = source.readInt()
    if (size < 0) {
      throw RuntimeException("Is required to be not null")
    }
    val list = DataSourceArrayList<CropAspectItem>(size, 0)
    while (size > 0) {
      list.add(source.readValue(classLoader) as CropAspectItem)
      size--
    }
    items = list
  }

  constructor() {
    items = throw NullPointerException()
  }

  override fun describeContents(): Int {
    return 0
  }


  companion object {
    @JvmField
    val CREATOR = ToggleAspectItemCreator()
  }

  class ToggleAspectItemCreator : Parcelable.Creator<ToggleAspectItem> {
    override fun createFromParcel(source: Parcel) = ToggleAspectItem(source)
    override fun newArray(size: Int) = arrayOfNulls<ToggleAspectItem>(size)
  }

}
