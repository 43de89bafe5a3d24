/*
 * Clickable text span that logs a tap and sets the view model's general live data to false,
 * drawing its text in a fixed colour with no underline.
 */
package login

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.core.Logger2
import app.core.getColorCompat
import com.network.eight.R

internal class ChangeNumberSpan(
    private val viewModel: LoginViewModel,
    private val context: Context
) : ClickableSpan() {
    override fun onClick(widget: View) {
        Logger2.log("CHANGE CLICKED", "LOGIN")
        viewModel.generalLiveData.value = false
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = getColorCompat(R.color.black2, context)
        ds.isUnderlineText = false
    }
}
