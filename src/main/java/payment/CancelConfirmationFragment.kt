/*
 * Shows the benefits a user loses by cancelling, together with the subscription expiry date, and
 * then lets them either close the whole flow or go on to the cancellation result screen.
 * Navigation goes through the parent fragment's SubscriptionStatusViewModel: posting a fragment to
 * its fragmentEvent hands the next screen to whatever observes that event, so this fragment never
 * performs a transaction itself.
 */
package payment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters2.OptionsAdapter2
import app.core.setOnClickAction
import app.databinding.CancelConfirmationBinding
import app.subscription.ui.SubscriptionStatusViewModel
import com.network.eight.R
import com.network.eight.model.OptionsModel

class CancelConfirmationFragment : Fragment() {

    lateinit var mContext: Context
    lateinit var parentVm: SubscriptionStatusViewModel
    private val binding by lazy {
        CancelConfirmationBinding.inflate(layoutInflater)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The view model is scoped to the parent fragment, so every cancel-flow step shares one
        // instance; requireParentFragment throws if this fragment is not nested in another
        // fragment.
        parentVm = ViewModelProvider(requireParentFragment()).get(SubscriptionStatusViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            list.setHasFixedSize(false)
            list.layoutManager = LinearLayoutManager(mContext)
            val loseOptionList = ArrayList<OptionsModel>()
            loseOptionList.add(OptionsModel("Unlimited Premium Series"))
            loseOptionList.add(OptionsModel("Speed Control"))
            loseOptionList.add(OptionsModel("Sleep Timer"))
            loseOptionList.add(OptionsModel("Unlimited Downloads"))
            loseOptionList.add(OptionsModel("Dolby Experience"))
            list.adapter = OptionsAdapter2(loseOptionList, false)

            // The view model formats the expiry date, which fills the format argument of the
            // cancel_bottom_message string.
            messageText.text = getString(R.string.cancel_bottom_message, parentVm.getFormattedExpiryDate())

            btCancelConfirmationBack.setOnClickAction {
                // Back ends the hosting activity, not just this step.
                requireActivity().finish()
            }

            btCancelConfirmationConfirm.setOnClickAction {
                // The success fragment is flagged as a cancellation result before it is posted.
                parentVm.fragmentEvent.postValue(SubscriptionSuccessFragment().also { it.isForCancellation = true })
            }
        }
    }
}
