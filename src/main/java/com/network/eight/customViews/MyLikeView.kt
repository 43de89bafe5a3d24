/*
 * Shows an icon with an optional compact count beneath it, stacked vertically, by inflating
 * separator_row straight into this layout and binding to it.
 */
package com.network.eight.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.core.Logger2
import app.core.formatCompactInt
import app.core.gone
import app.core.show
import com.network.eight.R
import app.databinding.SeparatorRowBinding

class MyLikeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs, 0, 0) {

    var binding: SeparatorRowBinding

    init {
        // Because a parent is given, inflate attaches the layout's views as children of this view,
        // which is why the binding at the next line can bind to this.
        LayoutInflater.from(context).inflate(R.layout.separator_row, this)
        binding = SeparatorRowBinding.bind(this)

        orientation = VERTICAL
        isHapticFeedbackEnabled = true
    }

    /**
     * Positive counts are formatted and shown; null, zero or negative counts hide the label, so a
     * post with 0 likes shows only the icon. The icon is set on every call, and any exception is
     * logged rather than thrown.
     */
    fun updateLikeState(icon: Int, text: Int?) {
        try {
            binding.apply {
                if (text != null && text > 0) {
                    label.text = text.formatCompactInt()
                    label.show()
                } else {
                    label.gone()
                }
                this.icon.setImageResource(icon)
            }
        } catch (ex: Exception) {
            Logger2.logException(ex)
        }
    }
}
