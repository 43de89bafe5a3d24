/*
 * Fills a premium prompt view from two view models owned by the parent fragment, and sends the
 * view-all-plans tap back to that parent. onAttach gets both view models from
 * requireParentFragment() and casts the parent, so this fragment must be hosted as a child of
 * DallaLixFragment. onViewCreated then reads the end date, amount and charge text from the payment
 * view model. It shows the plans link only when the prompt view model's loadOnStart is true.
 */
package app.premium.prompt

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.core.Logger2
import app.core.gone
import app.core.setOnClickAction
import app.core.show
import app.databinding.DallaLixBinding
import app.subscriptions.SubscriptionViewModel
import com.network.eight.R

class DallaLixFragment2 : Fragment() {

    /**
     * Lazy, so the view is inflated once on first access in onCreateView and the same root is
     * returned for the rest of this instance's life.
     */
    private val binding by lazy { DallaLixBinding.inflate(layoutInflater) }
    private lateinit var mContext: Context
    private lateinit var parentPromptVm: SubscriptionViewModel
    private lateinit var parentPaymentVm: app.subscription.ui.SubscriptionViewModel
    private lateinit var parentFrag: DallaLixFragment

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // Both providers use the parent fragment as owner, so this fragment gets the same
        // instances as anything else scoped to that parent; the two classes share a simple name
        // and are told apart by full package.
        parentPaymentVm = ViewModelProvider(requireParentFragment())[app.subscription.ui.SubscriptionViewModel::class.java]
        parentPromptVm = ViewModelProvider(requireParentFragment())[SubscriptionViewModel::class.java]
        // Throws ClassCastException unless the parent is a DallaLixFragment.
        parentFrag = parentFragment as DallaLixFragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            binding.apply {
                // The heading reuses the amount format with the fixed value 5, not the view
                // model's amount used on the amount line below.
                tvDallaLixHeading.text = getString(R.string.premium_prompt_amount, 5)
                tvDallaLixBenefitOne.text = getString(R.string.premium_prompt_benefit_1)
                tvDallaLixBenefitTwo.text = getString(R.string.premium_prompt_benefit_2)
                tvDallaLixBenefitThree.text = getString(R.string.premium_prompt_benefit_3)
                tvDallaLixEndDate.text = getString(R.string.premium_prompt_end_date, parentPaymentVm.getSubscriptionEndDate())
                tvDallaLixAmount.text = getString(R.string.premium_prompt_amount, parentPaymentVm.getSubscriptionAmount())
                tvDallaLixCharge.text = parentPaymentVm.buildChargeDescription(mContext)
                tvDallaLixViewAllPlans.apply {
                    // The click action is attached in both branches, but while the view is gone it
                    // receives no taps.
                    if (parentPromptVm.loadOnStart) {
                        text = app.subscriptions.SubscriptionViewModel.getViewAllPlansText(mContext)
                        show()
                    } else {
                        gone()
                    }
                    setOnClickAction {
                        parentFrag.openPaywallFragment()
                    }
                }
            }
        } catch (ex: Exception) {
            // Any exception from the view model getters is logged and then closes the whole parent
            // prompt, so a partly filled view is never left on screen.
            Logger2.logException(ex)
            parentFrag.dismiss()
        }
    }
}
