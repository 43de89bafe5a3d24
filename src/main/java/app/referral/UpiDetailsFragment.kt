/*
 * Shows a UPI form that either displays saved details read-only or lets the user enter them along
 * with a state from a spinner. Saving sends only the UPI input to the collect view model, and only
 * a success from it triggers the referral view model save with both inputs and the chosen state.
 * The view models are fetched in onAttach, and their live data is observed in onViewCreated,
 * driving the progress indicator, toasts and the switch between the two view groups.
 * StateSpinnerListener writes the chosen state back into selectedState, and ToastHandler calls
 * dismissDialog before each error toast.
 */
package app.referral

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.core.gone
import app.core.setOnClickAction
import app.core.show
import app.core.Logger2.showToast
import app.databinding.EditFormBinding
import app.launch.viewModel
import com.network.eight.R
import app.adapters2.StringSpinnerAdapter as StateSpinnerAdapter
import com.network.eight.model.UpiDetails
import com.network.eight.model.getUpiDetails
import com.network.eight.ui.home.HomeActivity
import referral.ReferralViewModel
import app.subscription.ui.UpiCollectViewModel

class UpiDetailsFragment : Fragment() {

    /**
     * Public so StateSpinnerListener and ToastHandler can read it; being lateinit, any read before
     * onAttach throws.
     */
    lateinit var mContext: Context
    private lateinit var homeActivity: HomeActivity
    private lateinit var referralVm: ReferralViewModel
    private lateinit var collectVm: UpiCollectViewModel

    private var dialog: Dialog? = null
    /**
     * Sent unchanged by onSuccess if the spinner listener never fires; when the adapter has no
     * items, the listener stores the select_state string instead.
     */
    var selectedState = "None"

    override fun onAttach(context: Context) {
        super.onAttach(context)

        this.mContext = context
        // The cast throws if the host activity is not a HomeActivity.
        this.homeActivity = mContext as HomeActivity
        referralVm = this.viewModel(ReferralViewModel()) as ReferralViewModel
        collectVm = this.viewModel(UpiCollectViewModel()) as UpiCollectViewModel
    }

    /**
     * Inflated once with no parent, so a later onCreateView on the same instance returns the same
     * view tree.
     */
    private val binding: EditFormBinding by lazy {
        EditFormBinding.inflate(
            layoutInflater,
            null,
            false
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding
            .categorySpinner
            .apply {
                with(resources.getStringArray(R.array.indian_states)) {
                    adapter =
                        StateSpinnerAdapter(
                            mContext,
                            ArrayList(this.toList())
                        )
                }
            }

        // Saved UPI details are shown read-only; otherwise the entry form is shown
        getUpiDetails()?.let {
            binding.detailsGroup.show()
            binding.optionsGroup.gone()
            binding.hintText.text = it.upi
            binding.titleText.text = it.fullName
            // The UPI goes into phoneInput and the full name into emailInput, the same inputs
            // onSuccess later reads.
            binding.phoneInput.setValue(it.upi)
            binding.emailInput.setValue(it.fullName)
        } ?: run {
            binding.detailsGroup.gone()
            binding.optionsGroup.show()

        }

        binding
            .clearButton
            .setOnClickAction {
                homeActivity.onBackPressedDispatcher.onBackPressed()
            }

        binding
            .categorySpinner
            .apply {
                onItemSelectedListener = StateSpinnerListener(this, this@UpiDetailsFragment)
            }

        binding
            .saveButton
            .setOnClickAction {
                // Nothing is saved here; saving happens in onSuccess once successLiveData emits.
                collectVm.upiCollect(binding.phoneInput.getInput())
            }

        binding
            .moreButton
            .setOnClickAction {
                binding.detailsGroup.gone()
                binding.optionsGroup.show()
            }

        collectVm.successLiveData.observe(viewLifecycleOwner, Observer(onSuccess))
        // Mode 0 replaces whatever error text arrives with the generic message, while mode 1 below
        // shows the received text as a long toast.
        collectVm.errorLiveData.observe(viewLifecycleOwner, Observer(ToastHandler(this, 0)))
        referralVm.rewardsDataLiveData.observe(viewLifecycleOwner) { onUpdate(it as UpiDetails) }
        referralVm.sharedLiveData.observe(viewLifecycleOwner) { onSharedSuccess(it as String) }
        referralVm.loadingLiveData.observe(viewLifecycleOwner) {
            // A null value is not true, so it hides the progress indicator.
            if (it == true) homeActivity.showProgress() else homeActivity.hideProgress()
        }
        referralVm.rewardsDataErrorLiveData.observe(viewLifecycleOwner) { ToastHandler(this, 1)(it as String) }
    }

    fun dismissDialog() {
        // Does nothing when no dialog is set or it is not showing.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    /**
     * The getter builds a new lambda on each read.
     */
    private val onSharedSuccess: (String) -> Unit
        get() = {
            dismissDialog()
            showToast(Toast.LENGTH_SHORT, it, mContext)
        }

    private val onSuccess: (String) -> Unit
        get() = {
            referralVm.saveUpiDetails(
                binding.phoneInput.getInput(),
                binding.emailInput.getInput(),
                selectedState
            )
        }


    /**
     * Switches to the read-only view but, unlike onViewCreated, leaves the input fields unchanged.
     */
    private fun onUpdate(details: UpiDetails) {
        binding.hintText.text = details.upi
        binding.titleText.text = details.fullName
        binding.detailsGroup.show()
        binding.optionsGroup.gone()
    }
}
