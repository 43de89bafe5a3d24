/*
 * Opens the cancel flow. It greets the logged-in user by first name, lists fixed cancellation
 * reasons as selectable options beside a text input, and either closes the activity or hands
 * control to CancelReasonNextAction. That action reads the selected reason and the input and
 * starts the cancellation on the shared view model, or shows a toast if nothing is selected.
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
import app.core.EncryptedPrefs
import app.core.setOnClickAction
import app.databinding.SearchListBinding
import app.subscription.ui.SubscriptionStatusViewModel
import com.network.eight.R
import com.network.eight.model.OptionsModel

class CancelReasonFragment : Fragment() {

    lateinit var mContext: Context
    lateinit var parentVm: SubscriptionStatusViewModel
    private val binding by lazy {
        SearchListBinding.inflate(layoutInflater)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // CancelReasonNextAction reads parentVm and mContext from this fragment, so both are set
        // here before any click can happen.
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
            emptyText.text = getString(R.string.txt_prevail_pay, EncryptedPrefs.getLoggedInUserFirstName())

            cancelButton.setOnClickAction {
                requireActivity().finish()
            }
            // The action casts list.adapter to OptionsAdapter2. That cast holds because the
            // adapter is assigned further down in this same method, before any tap can arrive.
            saveButton.setOnClickAction(CancelReasonNextAction(this, this@CancelReasonFragment))
            list.setHasFixedSize(false)
            list.layoutManager = LinearLayoutManager(mContext)
            val options = ArrayList<OptionsModel>()
            // The action sends the chosen option's text itself as the reason, so changing these
            // strings changes the value passed to the view model.
            options.add(OptionsModel("Price is too High"))
            options.add(OptionsModel("Don’t want to pay for audio"))
            options.add(OptionsModel("The app is buggy and unstable"))
            options.add(OptionsModel("I didn’t like the content"))
            options.add(OptionsModel("Others"))
            // The action treats a negative selectedPosition as no selection.
            list.adapter = OptionsAdapter2(options, true)
        }
    }
}
