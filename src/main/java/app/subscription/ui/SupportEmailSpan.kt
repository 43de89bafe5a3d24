/*
 * A clickable text span drawn underlined in the success colour. Tapping it sends a fixed support
 * address through CurrentPlanViewModel.supportEvent for an observer to act on.
 */
package app.subscription.ui

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.core.getColorCompat
import com.network.eight.R

class SupportEmailSpan(
    private val viewModel: CurrentPlanViewModel,
    private val context: Context
) : ClickableSpan() {

    override fun onClick(widget: View) {
        viewModel.supportEvent.setValue("ask@support.example")
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = getColorCompat(R.color.functional_sucess, context)
        ds.isUnderlineText = true
    }
}
