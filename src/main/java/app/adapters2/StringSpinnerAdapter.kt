/*
 * Feeds a Spinner whose first string cannot be selected. The closed view shows the current choice
 * in a larger header style, while drop-down rows use a paragraph style, with row 0 tinted sub2 and
 * disabled. Both views inflate list_item afresh on each call.
 */
package app.adapters2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.SpinnerAdapter
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.R

class StringSpinnerAdapter(private val context: Context, val items: ArrayList<String>) : BaseAdapter(),
    SpinnerAdapter {

    /**
     * These flags are fixed, so the large-style branches and the position-0 disable rule always
     * apply.
     */
    private val useLargeStyle = true
    private val allItemsEnabled = false
    private val horizontalPadding = context.resources.getDimensionPixelSize(R.dimen.use3)
    private val dropDownPadding = context.resources.getDimensionPixelSize(R.dimen.use1)

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Drop-down rows get uniform dropDownPadding on all four sides, and the iconOne arrow is set
     * to GONE.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.list_item, parent, false)

        val textView = view.findViewById<TextView>(R.id.titleText)
        val arrow = view.findViewById<ImageView>(R.id.iconOne)

        if (useLargeStyle) {
            textView.setTextAppearance(R.style.ParagraphTwo)
            val constraintLayout = view.findViewById<ConstraintLayout>(R.id.content)
            constraintLayout.setPadding(
                dropDownPadding,
                dropDownPadding,
                dropDownPadding,
                dropDownPadding,
            )
        } else {
            textView.setTextAppearance(R.style.ParagraphThree_Caps)
        }

        // Row 0 is tinted sub2 and the rest white. For example, with items ["Select", "A", "B"],
        // "Select" is drawn in sub2 and, per isEnabled, cannot be picked.
        textView.setTextColor(
            if (position == 0)
                ContextCompat.getColor(context, R.color.sub2) else ContextCompat.getColor(context, R.color.white),
        )
        textView.text = items[position]
        arrow.visibility = View.GONE
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.list_item, parent, false)

        val textView = view.findViewById<TextView>(R.id.titleText)
        textView.text = items[position]

        if (useLargeStyle) {
            val constraintLayout = view.findViewById<ConstraintLayout>(R.id.content)
            constraintLayout.setPadding(
                horizontalPadding,
                0,
                horizontalPadding,
                0,
            )
            textView.setTextAppearance(R.style.HeaderThree)
        } else {
            textView.setTextAppearance(R.style.ParagraphThree_Caps)
        }
        // The closed spinner therefore shows no row background of its own.
        view.setBackgroundResource(android.R.color.transparent)
        return view
    }

    /**
     * Returns false only for position 0 while allItemsEnabled is false, so a list with one item
     * offers nothing selectable.
     */
    override fun isEnabled(position: Int): Boolean {
        if (allItemsEnabled) return true
        return (position != 0)
    }
}
