/*
 * Wraps a tab layout whose root is itself a TextView, so textView and root are the same view.
 */
package databinding

import android.view.LayoutInflater
import android.widget.TextView
import com.network.eight.android.R

/** A category tab's title (res/layout/item_tab.xml). */
class ItemTabBinding(val root: TextView) {
    val textView: TextView = root

    companion object {
        fun inflate(inflater: LayoutInflater) = ItemTabBinding(inflater.inflate(R.layout.item_tab, null, false) as TextView)
    }
}
