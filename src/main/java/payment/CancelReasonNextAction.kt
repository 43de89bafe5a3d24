package payment

import android.widget.Toast
import app.adapters2.OptionsAdapter2
import app.core.getTrimmedText
import app.core.Logger2.logException
import app.core.Logger2.showToast
import app.databinding.SearchListBinding
import com.network.eight.R

class CancelReasonNextAction(val binding: SearchListBinding, val fragment: CancelReasonFragment) : () -> Unit {

    override fun invoke() {
        // Outside the try, so a different adapter throws ClassCastException.
        val adapter = binding.list.adapter as OptionsAdapter2
        var reason: String? = null
        try {
            val position = adapter.selectedPosition
            // A negative position means nothing is selected. The reason stays null and the toast
            // is shown.
            if (position >= 0)
                reason = adapter.options[position].text
        } catch (e: Exception) {
            logException(e)
        }

        if (reason != null) {
            // The reason text goes into pendingSubscriptionId and the trimmed message into
            // pendingPlanId before the cancellation starts (the offer step is not in this version).
            fragment.parentVm.pendingSubscriptionId = reason
            fragment.parentVm.pendingPlanId = binding.input.getTrimmedText()
            fragment.parentVm.cancelSubscription(fragment.mContext)
        } else {
            fragment.mContext.showToast(Toast.LENGTH_SHORT, fragment.getString(R.string.select_a_reason))
        }
    }
}
