/*
 * Shows the outcome screen of a payment flow, chosen by a FlowItem name passed in the "data"
 * argument, and reports back to its parent fragment when the user taps the action button. onAttach
 * ties the fragment to its parent: the parent must implement PaymentStateCallback, and the
 * SubscriptionViewModel is scoped to the parent so both share it. onViewCreated reads the
 * argument, adjusts the layout for that item and wires the button. A missing argument instead
 * shows an error dialog, and its confirmation also ends the flow with false.
 */
package app.payment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.analytics.WebEngageTracker
import app.core.FlowItem
import app.core.showErrorDialog
import app.core.Logger2
import app.core.getColorCompat
import app.core.gone
import app.core.setOnClickAction
import app.core.show
import app.core.tintIcon
import app.databinding.PaymentStateBinding
import app.recyclerview.diff.PaymentStateCallback
import app.subscription.ui.SubscriptionViewModel
import com.network.eight.R
import com.network.eight.ui.home.HomeActivity

class PaymentStateFragment : Fragment() {

    val binding by lazy {
        PaymentStateBinding.inflate(layoutInflater)
    }
    /**
     * Posts to the main thread. All its pending work is dropped in onDestroyView, so nothing runs
     * against a destroyed view.
     */
    val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }
    private lateinit var hostContext: Context
    private lateinit var callback: PaymentStateCallback
    lateinit var viewModel: SubscriptionViewModel

    /**
     * Set to true only for NO_PAYMENT and SUCCESS.
     */
    var isStateShown = false
    var isPendingResult = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostContext = context
        // The cast result is discarded; the line only throws ClassCastException when the host is
        // not a HomeActivity.
        hostContext as HomeActivity
        callback = requireParentFragment() as PaymentStateCallback
        // Scoped to the parent fragment, so the parent and this fragment get the same
        // SubscriptionViewModel instance.
        val viewModelProvider = ViewModelProvider(requireParentFragment())
        viewModel = viewModelProvider[SubscriptionViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onStart() {
        super.onStart()
        WebEngageTracker.trackScreen("payment_result_screen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val arg = arguments?.getString("data")
        if (arg != null) {
            Logger2.log("SHOWING $arg VIEW", "BILLING")
            // valueOf throws IllegalArgumentException if the argument names no FlowItem constant.
            val flowItem = FlowItem.valueOf(arg)
            // Only NO_PAYMENT, SUCCESS and FAILURE change the layout. Any other item keeps the
            // inflated defaults.
            when (flowItem) {
                FlowItem.NO_PAYMENT, FlowItem.SUCCESS -> {
                    binding.statusText.text = getString(R.string.switching_your_plan)
                    // onViewCreated already runs on the main thread, so this block runs at once
                    // rather than being queued.
                    requireActivity().runOnUiThread {
                        isStateShown = true
                    }
                }

                FlowItem.FAILURE -> {
                    showFailureState()
                }

                else -> Unit
            }
            binding.btPaymentStateActionButton.setOnClickAction {
                // Only SUCCESS reports success. Every other item, FAILURE included, finishes the
                // flow with false.
                when (flowItem) {
                    FlowItem.SUCCESS -> callback.onResultVisibilityChanged(true)
                    else -> callback.onResultVisibilityChanged(false)
                }
            }
        } else hostContext.showErrorDialog(getString(R.string.oops_error_found)) {
            callback.onResultVisibilityChanged(false)
        }
    }

    /**
     * Public, so it can also be called from outside this fragment. It hides the warning, shows the
     * action button and colours the progress indicator as unselected at 100 percent. It also swaps
     * the status, info and title texts and the badge to the failure copy.
     */
    fun showFailureState() {
        binding.tvPaymentStateWarningMessage.gone()
        binding.btPaymentStateActionButton.text = getString(R.string.something_went_wrong)
        binding.btPaymentStateActionButton.show()

        binding.detailText.text = getString(R.string.trying_again_x, 100)
        binding.ivPaymentStateBackground.tintIcon(R.color.colorAccent)
        binding.progressIndicator.setIndicatorColor(getColorCompat(R.color.colorUnSelected, hostContext))
        binding.progressIndicator.setProgressCompat(100, true)

        binding.statusText.setTextAppearance(R.style.TextAppearance_Medium3)
        binding.statusText.text = getString(R.string.payment_failed)
        binding.infoText.text = getString(R.string.pro_subscription_could_n_t_be_completed)
        binding.infoText.setTextAppearance(R.style.TextAppearance_Title3)
        binding.infoText.show()

        binding.viewUnderline.show()
        binding.badgeImage.setImageResource(R.drawable.ic_baseline_warning_24)
        binding.badgeImage.show()
        binding.titleText.text = getString(R.string.oops)
        binding.titleText.setTextAppearance(R.style.TextAppearance_Headline1)
        binding.titleText.show()

    }

}
