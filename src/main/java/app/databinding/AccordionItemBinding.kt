/*
 * Binds the three views of the accordion_item layout by id and offers an inflate that adds the new
 * view to the parent itself when asked.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.network.eight.R

/** Binding for accordion_item: a title with its arrow, and the description it opens. */
class AccordionItemBinding(val root: View) {
    val subtitleText: TextView = root.findViewById(R.id.subtitleText)
    val avatarImage: ImageView = root.findViewById(R.id.avatarImage)
    val tvAccordionItemDescription: TextView = root.findViewById(R.id.tvAccordionItemDescription)

    companion object {
        // Inflates with attachToParent false so parent still supplies the layout params, then adds
        // the view to parent only if asked. With a null parent, nothing is added.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            AccordionItemBinding(inflater.inflate(R.layout.accordion_item, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
