/*
 * An option item that shows a color swatch. It keeps a color int and gets its bitmap by asking a
 * ColorFillSource, built from two fixed drawables, for a version colored with that value. Only the
 * color is parceled. Both constructors build the same ColorFillSource, so a restored item draws as
 * before.
 */
package ly.img.android.pesdk.ui.panels.item

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import com.network.eight.android.R
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.utils.ColorFillSource

class TextDesignColorOptionItem : OptionItem {

  val colorFillSource: ColorFillSource
  var color: Int

  constructor(color: Int) : super(0) {
    this.color = color
    colorFillSource = ColorFillSource(
      ImageSource.create(R.drawable.imgly_icon_option_selected_text_design_color_bg),
      ImageSource.create(R.drawable.imgly_icon_option_selected_text_design_color_fill)
    )
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    dest.writeInt(color)
  }

  protected constructor(source: Parcel) : super(source) {
    color = source.readInt()
    colorFillSource = ColorFillSource(
      ImageSource.create(R.drawable.imgly_icon_option_selected_text_design_color_bg),
      ImageSource.create(R.drawable.imgly_icon_option_selected_text_design_color_fill)
    )
  }

  /**
   * The index is ignored, and every call uses the current color, so changing color changes what
   * the next call returns.
   */
  override fun getBitmap2(index: Int): Bitmap {
    return colorFillSource.getColoredBitmap(color)
  }

  override fun getHasImageSource(): Boolean {
    return false
  }

  @Suppress("UNUSED")
  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<TextDesignColorOptionItem> {
      override fun createFromParcel(source: Parcel) = TextDesignColorOptionItem(source)
      override fun newArray(size: Int) = arrayOfNulls<TextDesignColorOptionItem>(size)
    }
  }
}
