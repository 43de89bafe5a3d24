/*
 * Fills a payment summary from the subscription view model it shares with its parent fragment,
 * reading plan name, end date and prices once, when the view is created. When an offer is applied,
 * it shows the full price struck through, the discounted amount in bold, the saving and a two-line
 * validity note. Otherwise it hides the recurring price and shows the full amount in bold.
 */
package payment

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.core.formatOneDecimal
import app.core.gone
import app.core.show
import app.databinding.PaymentSummaryBinding
import com.network.eight.R
import app.subscription.ui.SubscriptionViewModel

class PaymentSummaryFragment : Fragment() {
    lateinit var paymentVm: SubscriptionViewModel
    val binding by lazy { PaymentSummaryBinding.inflate(layoutInflater) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val owner = requireParentFragment()
        // Scoping to the parent's store returns the same SubscriptionViewModel instance that the
        // parent and its other children get, so the selected plan is shared rather than recreated.
        paymentVm = ViewModelProvider(owner.viewModelStore, owner.defaultViewModelProviderFactory, owner.defaultViewModelCreationExtras).get(
            SubscriptionViewModel::class.java
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        with(binding) {
            with(paymentVm) {
                nameText.text = getPlanName()
                expiryText.text = getSubscriptionEndDate()
                labelExpiry.text = getString(R.string.expires_on)

                labelExpiry.setTextAppearance(R.style.TextBody2Rubik)
                val isOfferApplied = hasOfferApplied()
                with(tvRenewSubscriptionRecurringPrice) {
                    if (isOfferApplied) {
                        val fullAmount = getSubscriptionAmount()
                        text = getString(R.string.price_rs, fullAmount.toString())
                        // Assigned rather than OR-ed, so strike-through replaces any other paint
                        // flags on this view.
                        paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                        show()
                        amountBold.run {
                            text = getString(R.string.price_rs, getAmountText())
                            show()
                        }
                        tvAmountSaved.show()
                        // If selectedPlan is null, 0 is subtracted and the whole amount counts as
                        // saved; for example, a full price of 499 and a promo of 299 give a saving
                        // of 200.
                        val discount = fullAmount - (selectedPlan?.promoRecurringAmount ?: 0F)
                        tvAmountSaved.text = getString(R.string.saving_price_rs, formatOneDecimal(discount))

                        expiryInfo.text = "${getString(R.string.valid_till, getSubscriptionEndDate())}\n${getString(R.string.valid_till_on, getSubscriptionAmount(), getPlanName())}"
                    } else {
                        expiryInfo.text = getSubscriptionEndDate()
                        gone()
                        amountBold.text = getString(R.string.price_rs, getSubscriptionAmount().toString())
                        amountBold.show()
                    }
                }
            }
        }
    }
}
