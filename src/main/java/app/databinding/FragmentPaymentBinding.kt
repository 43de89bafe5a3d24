/*
 * Wraps the fragment_payment layout and resolves four TextViews by id when an instance is created;
 * inflate in the companion inflates the layout with no parent and passes the root to the
 * constructor.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.network.eight.R

/** Binding for fragment_payment (PaymentInfoFragment): the charge warning, the charge and the end date. */
class FragmentPaymentBinding(val root: View) {
    /**
     * Property initializers run in declaration order during construction, and the non-null
     * TextView type makes Kotlin check the lookup result, so a missing id throws here instead of
     * later.
     */
    val titleText: TextView = root.findViewById(R.id.titleText)
    val subtitleText: TextView = root.findViewById(R.id.subtitleText)
    val descriptionText: TextView = root.findViewById(R.id.descriptionText)
    val endDateText: TextView = root.findViewById(R.id.endDateText)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            FragmentPaymentBinding(inflater.inflate(R.layout.fragment_payment, null, false))
    }
}
