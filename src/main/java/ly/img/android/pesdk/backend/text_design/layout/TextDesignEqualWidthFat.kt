/*
 * Narrows the equal-width design to the single ultra font, with zero insets and no layout info.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import collections.SingleListFactory
import layoutmodel.LayoutInfo

open class TextDesignEqualWidthFat : TextDesignEqualWidth {
  companion object {
    /**
     * Font ids of this design.
     */
    @JvmField
    val fontIds2: List<String> = SingleListFactory.of("imgly_font_ultra")

    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignEqualWidthFat> = object : Parcelable.Creator<TextDesignEqualWidthFat> {
      override fun createFromParcel(source: Parcel): TextDesignEqualWidthFat {
        return TextDesignEqualWidthFat(source)
      }

      override fun newArray(size: Int): Array<TextDesignEqualWidthFat?> {
        return arrayOfNulls(size)
      }
    }
  }

  /**
   * Runs after the superclass constructor, so it overwrites the 0.1 insets set there with zero.
   */
  init {
    insets.set(0f, 0f, 0f, 0f)
  }

  constructor(parcel: Parcel) : super(parcel)

  constructor() : super(
    "imgly_text_design_equal_width_fat",
    fontIds2,
  )

  /**
   * Returns null instead of the inherited layoutProvider value.
   */
  final override fun layoutInfo(): LayoutInfo? = null

}
