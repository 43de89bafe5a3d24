package app.detail

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.core.Logger2
import app.core.getColorCompat

/**
 * Reverse of the read-more span: a click passes false to readMoreState. It uses the same color and
 * no underline.
 */
class ReadLessSpan(
    val viewModel: PublishedItemViewModel,
    val context: Context
) : ClickableSpan() {


    override fun onClick(p0: View) {
        Logger2.log("READ LESS CLICKED","READ")
        viewModel.readMoreState.value.value = false
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = getColorCompat(2131100556, context)
        ds.isUnderlineText = false
    }

}
