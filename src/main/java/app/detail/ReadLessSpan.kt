/*
 * A clickable span that collapses expanded text by setting the view model's readMoreState to
 * false. It is drawn in the read-more colour without an underline, matching the read-more span.
 */
package app.detail

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.core.Logger2
import app.core.getColorCompat
import com.network.eight.R

class ReadLessSpan(
    val viewModel: PublishedItemViewModel,
    val context: Context
) : ClickableSpan() {


    override fun onClick(widget: View) {
        Logger2.log("READ LESS CLICKED","READ")
        viewModel.readMoreState.value.setValue(false)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = getColorCompat(R.color.read_more_link, context)
        ds.isUnderlineText = false
    }

}
