/*
 * A ToggleOption that starts disabled. CREATOR rebuilds it through the parcel constructor, so the
 * enabled flag and layout id that ToggleOption writes come back unchanged.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable

open class HistoryOption : ToggleOption {
  constructor(stringResource: Int, drawableRes: Int)
      : super(stringResource, drawableRes) {
    setEnabled(false)
  }

  protected constructor(source: Parcel) : super(source)

  final override fun describeContents() = 0

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<HistoryOption> = object : Parcelable.Creator<HistoryOption> {
      override fun newArray(size: Int) = arrayOfNulls<HistoryOption>(size)
      override fun createFromParcel(source: Parcel) = HistoryOption(source)
    }
  }
}
