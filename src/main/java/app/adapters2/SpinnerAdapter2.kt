/*
 * Feeds a list of payment methods to a spinner-style view. getView builds the collapsed, selected
 * row with a two-line label, while getDropDownView builds the plainer rows of the open list. Both
 * inflate a fresh ListItemBinding on every call and ignore convertView. Both use padding values
 * read once from dimension resources at construction. findEquivalentItem maps a position back to
 * the PaymentMethod2 entry with the same title.
 */
package app.adapters2

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.core.content.ContextCompat
import app.core.PaymentMethod2
import app.core.getDimensionPixel
import app.core.gone
import app.core.show
import app.core.tintIcon
import app.databinding.ListItemBinding
import com.network.eight.R

class SpinnerAdapter2(
    val mContext: Context,
    val data: List<PaymentMethod2>,
) : BaseAdapter() {
    /**
     * Fixed at true, so both views apply the title4 style and the title3 branches never run.
     */
    val useSmallText = true
    /**
     * Resolved in the constructor, so mContext must already be able to read resources when the
     * adapter is built.
     */
    val horizontalPadding = getDimensionPixel(R.dimen.spacing16, mContext)
    val verticalPadding = getDimensionPixel(R.dimen.spacing12, mContext)

    /**
     * Returns null for an empty list or an out-of-range position. Otherwise it returns the first
     * enum entry whose title equals the item's title, or null if none matches. For example,
     * position 5 in a 3-item list gives null.
     */
    fun findEquivalentItem(position: Int): PaymentMethod2? {
        return if (data.isNotEmpty() && position >= 0 && position < data.size) {
            val selectedTitle = data[position].title

            // Look up the enum entry with the same title
            PaymentMethod2.entries.firstOrNull { it.title == selectedTitle }
        } else {
            null
        }
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * Unlike findEquivalentItem, this throws IndexOutOfBoundsException for positions outside data.
     */
    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?,
    ): View {
        val binding =
            ListItemBinding.inflate(LayoutInflater.from(mContext), parent, false)
        binding.content.apply {
            // Only horizontal padding is set here, so the collapsed row stays shorter than the
            // dropdown rows, which also add verticalPadding.
            setPadding(
                horizontalPadding,
                0,
                horizontalPadding,
                0,
            )
        }
        binding.iconTwo.setImageResource(data[position].iconRes)
        binding.iconTwo.show()
        val text = mContext.getString(R.string.view_plans)
        val content = text + "\n" + data[position].title
        val spannableString = SpannableString(content)
        // The first line break marks the end of the view_plans prefix, so both spans cover only
        // that prefix. If the view_plans string itself contained a line break, the spans would
        // stop at that earlier break.
        val widthTitle = content.indexOf("\n")
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.black_70)),
            0,
            widthTitle,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE,
        )
        // Shrinks the prefix to the text_size_10 dimension and leaves the method title at the size
        // of the text appearance set below. The spans stay part of the text, so setTextAppearance
        // does not remove them.
        spannableString.setSpan(
            AbsoluteSizeSpan(mContext.resources.getDimensionPixelSize(R.dimen.text_size_10)),
            0,
            widthTitle,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        binding.titleText.text = spannableString
        if (useSmallText) {
            binding.titleText.setTextAppearance(
                R.style.title4,
            )
        } else {
            binding.titleText.setTextAppearance(
                R.style.title3,
            )
        }
        val view = binding.root
        // Replaces the root's background with the system transparent color.
        val transparent = android.R.color.transparent
        view.setBackgroundResource(transparent)
        // In the collapsed row iconOne stays visible and is tinted; the dropdown rows hide it
        // instead.
        binding.iconOne.tintIcon(R.color.font_color_5_n)
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // for dropdown menu
        val binding = ListItemBinding.inflate(LayoutInflater.from(mContext), parent, false)
        binding.content.apply {
            setPadding(
                horizontalPadding,
                verticalPadding,
                horizontalPadding,
                verticalPadding,
            )
        }
        binding.iconTwo.setImageResource(data[position].iconRes)

        binding.iconTwo.show()

        // Dropdown rows show only the plain title, without the styled view_plans prefix.
        binding.titleText.text = data[position].title
        if (useSmallText) {
            binding.titleText.setTextAppearance(
                R.style.title4,
            )
        } else {
            binding.titleText.setTextAppearance(
                R.style.title3,
            )
        }
        binding.iconOne.gone()
        return binding.root
    }
}
