/*
 * Listens to the payment-option spinner of a DallaLixFragment. When the chosen row maps to
 * PaymentMethod2.COLLECT, it opens UpiCollectSheet in the fragment's child fragment manager and
 * moves the spinner back to its first row.
 */
package app.premium.prompt

import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatSpinner
import app.core.PaymentMethod2
import app.core.recordException
import app.databinding.TabbedWebBinding
import app.payment.UpiCollectSheet
import app.adapters2.SpinnerAdapter2 as PaymentOptionsSpinnerAdapter

class PaymentOptionSpinnerListener(
    private val spinner: AppCompatSpinner,
    private val fragment: DallaLixFragment,
    private val binding: TabbedWebBinding
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        try {
            // The position is turned into a method through the adapter's findEquivalentItem. A
            // different adapter type throws ClassCastException, which is caught and recorded
            // below.
            val adapter = spinner.adapter as PaymentOptionsSpinnerAdapter
            val selectedType = adapter.findEquivalentItem(position)
            if (selectedType == PaymentMethod2.COLLECT) {
                val bottomSheet = UpiCollectSheet()
                bottomSheet.show(fragment.childFragmentManager, "cardPaymentDialogTag")
                // Moving back to position 0 lets the collect row be picked again, since
                // reselecting the current row does not fire onItemSelected.
                binding.spinner.setSelection(0)
            }
        } catch (ex: Exception) {
            recordException(ex)
        }
    }

    /**
     * Nothing happens when the selection is cleared.
     */
    override fun onNothingSelected(parent: AdapterView<*>) {
    }
}
