/*
 * Collapse link for the about text. A tap sets readMoreExpanded to false on the view model, the
 * inverse of the Read More span in buildAboutText. The link is drawn in read_more_link colour
 * without underline.
 */
package app.launch

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import app.core.Logger2
import app.core.getColorCompat

import com.network.eight.R

class ReadLessSpan(
    private val viewModel: SingleDetailViewModel,
    private val context: Context
) : ClickableSpan() {
    override fun onClick(widget: View) {
        Logger2.debug("READ LESS CLICKED", "READ")
        viewModel.readMoreExpanded.value.value = false
    }

    override fun updateDrawState(ds: TextPaint) {
        // super applies the default link paint first; colour and underline are overridden after
        // it.
        super.updateDrawState(ds)
        ds.color = getColorCompat(R.color.read_more_link, context)
        ds.isUnderlineText = false
    }
}
