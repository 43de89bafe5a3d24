/*
 * Wraps an already inflated payment_summary root and looks up its seven text views at
 * construction, in declaration order. The companion inflate builds one from a fresh layout with no
 * parent.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.network.eight.R

/** Binding for payment_summary (PaymentSummaryFragment): the plan, its dates and its prices. */
class PaymentSummaryBinding(val root: View) {
    val nameText: TextView = root.findViewById(R.id.nameText)
    val labelExpiry: TextView = root.findViewById(R.id.labelExpiry)
    val expiryText: TextView = root.findViewById(R.id.expiryText)
    val tvRenewSubscriptionRecurringPrice: TextView = root.findViewById(R.id.tvRenewSubscriptionRecurringPrice)
    val amountBold: TextView = root.findViewById(R.id.amountBold)
    val tvAmountSaved: TextView = root.findViewById(R.id.tvAmountSaved)
    val expiryInfo: TextView = root.findViewById(R.id.expiryInfo)

    companion object {
        // No parent is given, so the root's XML layout_ attributes yield no layout params until
        // the root is added somewhere.
        fun inflate(inflater: LayoutInflater) =
            PaymentSummaryBinding(inflater.inflate(R.layout.payment_summary, null, false))
    }
}
