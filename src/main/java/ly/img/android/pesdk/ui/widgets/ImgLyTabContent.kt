/*
 * Holds TitleDataSource, a tab item for the action bar tab layout. It always reports itself as
 * checked, compares and hashes by title alone, and parcels only the title through its CREATOR.
 */
package ly.img.android.pesdk.ui.widgets

import android.os.Parcel
import android.os.Parcelable
import com.network.eight.android.R
import ly.img.android.pesdk.ui.panels.item.AbstractItem

class ImgLyTabContent {

    internal class TitleDataSource internal constructor(
        title: String
    ) : AbstractItem(title, null) {
        override fun getLayoutId(): Int {
            return R.layout.imgly_widget_actionbar_tab
        }

        override fun isChecked(): Boolean {
            return true
        }

        /**
         * Equality and hashCode both use only the title, so two instances with the same title are
         * interchangeable as set members or map keys.
         */
        override fun equals(other: Any?): Boolean {
            return title == (other as? TitleDataSource)?.title
        }

        override fun hashCode(): Int {
            return title?.hashCode() ?: 0
        }

        /**
         * Only the title is written; a null title is read back by CREATOR as an empty string, so
         * it does not survive a round trip as null.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TitleDataSource?> =
                object : Parcelable.Creator<TitleDataSource?> {
                    override fun createFromParcel(source: Parcel): TitleDataSource {
                        return TitleDataSource(source.readString() ?: "")
                    }

                    override fun newArray(size: Int): Array<TitleDataSource?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }
}
