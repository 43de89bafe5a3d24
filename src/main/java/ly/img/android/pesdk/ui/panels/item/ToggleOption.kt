/*
 * A quick-option list item with an enabled flag and its own layout resource; it never reports
 * itself as checked. bindView pushes the flag onto the item's views. The parcel carries the flag
 * and the layout id after OptionItem's fields, and they are read back in that order.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.network.eight.android.R
import views.WindowInsetsHelper
import ly.img.android.pesdk.backend.decoder.ImageSource

open class ToggleOption : OptionItem {
  override val layoutId: Int
    get() = layoutResId

  private var layoutResId: Int
  private var enabled: Boolean = true

  override fun isChecked() = false

  fun setEnabled(enabled: Boolean) {
    this.enabled = enabled
  }

  /**
   * This form starts disabled, while the other public constructors start enabled with the quick
   * option layout.
   */
  constructor(stringResource: Int, drawableRes: Int)
      : super(stringResource, ImageSource.create(drawableRes)) {
    layoutResId = R.layout.imgly_list_item_quick_option
    enabled = false
  }

  /**
   * A fixed to-front icon is passed as the image source.
   */
  constructor(stringResource: Int,
    drawableRes: Int,
    toolId: Int) : this(
    stringResource,
    drawableRes,
    ImageSource.create(R.drawable.imgly_icon_to_front),
    true,
    R.layout.imgly_list_item_quick_option)

  constructor(stringResource: Int,
    drawableRes: Int,
    imageSourcePath: ImageSource) : this(stringResource,
    drawableRes,
    imageSourcePath, true, R.layout.imgly_list_item_quick_option)

  protected constructor(stringResource: Int,
    drawableRes: Int,
    imageSourcePath: ImageSource,
    enabled: Boolean,
    layoutResId: Int) : super(stringResource, drawableRes, imageSourcePath) {
    this.enabled = enabled
    this.layoutResId = layoutResId
  }

  protected constructor(source: Parcel) : super(source) {
    enabled = source.readInt() == 1
    layoutResId = source.readInt()
  }


  override fun describeContents() = 0

  /**
   * The lambda makes each view it receives non-focusable and sets its enabled state from the flag,
   * so a later setEnabled takes effect only at the next bind.
   */
  override fun bindView(itemView: View) {
    WindowInsetsHelper.applyRecursively(itemView) {
      it.isFocusable = false
      it.isEnabled = enabled
    }
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    // The flag is written as 1 or 0 because the parcel constructor compares the int against 1.
    dest.writeInt((if (enabled) 1 else 0))
    dest.writeInt(layoutResId)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ToggleOption> = object : Parcelable.Creator<ToggleOption> {
      override fun createFromParcel(source: Parcel) = ToggleOption(source)
      override fun newArray(size: Int) = arrayOfNulls<ToggleOption>(size)
    }
  }
}
