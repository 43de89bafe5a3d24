/*
 * Supplies spinner rows for a fixed list of strings. The closed view and every drop-down row go
 * through the same createItemView path, so both look alike. Padding values are read once at
 * construction from dimension resources and reused for every row.
 */
package app.adapters2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import app.R
import app.core.getDimensionPixel
import app.core.gone
import app.databinding.ListItemBinding

class ArrowSpinnerAdapter(private val mContext: Context, private val data: List<String>) : BaseAdapter() {

    private val compactText = false
    private val horizontalPadding = getDimensionPixel(R.dimen.use5, mContext)
    private val verticalPadding = getDimensionPixel(R.dimen.use1, mContext)

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return createItemView(parent, position)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createItemView(parent, position)
    }

    /**
     * Inflates a fresh list_item binding on each call and pads its content on all sides. It sets
     * the title from data[position] and calls gone() on both icons. Position must lie in 0 until
     * data.size, or the list lookup throws.
     */
    private fun createItemView(parent: ViewGroup?, position: Int): ConstraintLayout {
        val binding = ListItemBinding.inflate(LayoutInflater.from(mContext), parent)
        binding.content.setPadding(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            verticalPadding,
        )
        binding.iconTwo.gone()
        binding.titleText.setText(data[position])
        if (compactText) {
            binding.titleText.setTextAppearance(R.style.ParagraphThree)
        } else {
            binding.titleText.setTextAppearance(R.style.ParagraphThree_Caps)
        }
        binding.iconOne.gone()
        return binding.root
    }
}
