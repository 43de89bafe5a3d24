/*
 * Fills the offer card shown inside a DallaLixFragment, taking prices and dates from the parent's
 * view models and sending the card's links back to the parent. onAttach must run first, because it
 * fetches both view models from the parent and casts the parent. onViewCreated then shows the
 * plain subscription price and end date, hides the third row, and asks the prompt view model to
 * refresh the global offer. DallaLixActions kind 0 later writes into the same binding to show the
 * discounted price and recurring details.
 */
package app.premium.prompt

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.core.gone
import app.core.recordException
import app.core.setOnClickAction
import app.core.show
import app.core.tintIcon
import app.databinding.DallaLixBinding
import app.databinding.SummaryRowBinding
import app.subscriptions.SubscriptionViewModel as SubscriptionsViewModel
import app.subscription.ui.SubscriptionViewModel
import com.network.eight.R

/**
 * Child of DallaLixFragment. It shares that fragment's view models and closes it
 * on failure or when no offer is enabled.
 */
class DallaLixOfferFragment : Fragment() {

    /**
     * Set in onAttach; reading this or the other lateinit fields earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    lateinit var parentFrag: DallaLixFragment
    lateinit var parentPaymentVm: SubscriptionViewModel
    lateinit var parentPromptVm: SubscriptionsViewModel
    /**
     * Inflated on first access, so onCreateView and DallaLixActions work on the same instance for
     * the fragment's whole life.
     */
    val binding by lazy { DallaLixBinding.inflate(layoutInflater) }
    /**
     * Assigned in onViewCreated from the included summary row.
     */
    lateinit var offerLayoutBinding: SummaryRowBinding


    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // requireParentFragment throws IllegalStateException when this fragment is not hosted
        // inside another fragment.
        parentPaymentVm = ViewModelProvider(requireParentFragment()).get(SubscriptionViewModel::class.java)
        parentPromptVm = ViewModelProvider(requireParentFragment()).get(SubscriptionsViewModel::class.java)
        // Fails unless the parent is a DallaLixFragment.
        parentFrag = parentFragment as DallaLixFragment
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        offerLayoutBinding = binding.layoutDallaLixOffer
        // The title closes the whole prompt, while the subtitle and the view-all link forward to a
        // click on the root view, so they act like whatever click listener the root has.
        offerLayoutBinding.titleText.setOnClickAction { parentFrag.dismiss() }
        offerLayoutBinding.subtitleText.setOnClickAction { binding.root.performClick() }
        binding.tvDallaLixViewAllPlans.setOnClickAction { binding.root.performClick() }

        // No global offer for the plan closes the whole prompt.
        parentPromptVm.offerLiveData.value.observe(viewLifecycleOwner) { offer ->
            if (offer == null) parentFrag.dismiss()
        }
        // If refreshing the offer or filling any view throws, the error is recorded and the whole
        // prompt is dismissed.
        try {
            parentPromptVm.refreshGlobalOffer()
            with(binding) {
                // The third icon, text and subtext and mdTwo stay hidden. The recurring-price line
                // stays hidden until an offer shows it.
                gone(tvDallaLixRecurringPrice)
                gone(ivDallaLixThirdIcon)
                gone(tvDallaLixThirdText)
                gone(mdTwo)
                gone(tvDallaLixThirdSubText)
                firstIcon.setImageResource(R.drawable.ic_premium_prompt_first_icon_2)
                tvDallaLixTitle.text = getString(R.string.unlock_exclusive_content_with_also_get_adfree_experience)
                // When subscriptionDates is null the start-date text is set to null and shows
                // empty.
                tvDallaLixStartDate.text = parentPaymentVm.subscriptionDates?.startDate
                tvDallaLixStrike.apply {
                    text = getString(R.string.current)
                    setTextAppearance(R.style.TextAppearance_App_ChipStyle)
                }
                // Replaced with the two-line expiry and recurring text once an offer is applied by
                // DallaLixActions kind 0.
                tvDallaLixEndDate.text = parentPaymentVm.getSubscriptionEndDate()
                closeIcon.apply {
                    setImageResource(R.drawable.ic_round_circle)
                    tintIcon(color = R.color.payment_option_color)
                    background = AppCompatResources.getDrawable(mContext, R.drawable.bg_strike_item)
                }
                tvDallaLixPrice.apply {
                    // Uses the String form with rupee_s, whereas DallaLixActions kind 0 later sets
                    // this view through rupee_x with an Int.
                    text = this@DallaLixOfferFragment.getString(R.string.rupee_s, parentPaymentVm.getSubscriptionAmount().toString())
                    show()
                }
            }
        } catch (ex: Exception) {
            ex.recordException()
            parentFrag.dismiss()
        }
    }

}
