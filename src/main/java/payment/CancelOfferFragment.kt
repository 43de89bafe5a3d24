/*
 * Offers a discounted annual plan as a last step before cancelling. Either button continues to
 * CancelConfirmationFragment through the shared view model's fragmentEvent. The two buttons differ
 * only in what they leave in encrypted prefs under "savedSubscriptionOffer": declining removes any
 * stored offer, while accepting stores a JSON coupon and shows a toast.
 */
package payment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.core.EncryptedPrefs
import app.core.setOnClickAction
import app.core.Logger2.showToast
import app.databinding.TwoButtonBinding
import app.subscription.ui.SubscriptionStatusViewModel
import com.network.eight.R
import org.json.JSONObject

class CancelOfferFragment : Fragment() {

    lateinit var mContext: Context
    lateinit var parentVm: SubscriptionStatusViewModel
    private val binding by lazy {
        TwoButtonBinding.inflate(layoutInflater)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The view model comes from the parent fragment, so the navigation event reaches the same
        // observer as the other cancel steps.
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
            negativeButton.setOnClickAction {
                // Declining clears the key, so no earlier accepted coupon stays stored.
                EncryptedPrefs.remove("savedSubscriptionOffer")
                parentVm.fragmentEvent.postValue(CancelConfirmationFragment())
            }
            positiveButton.setOnClickAction {
                // The stored value is the serialized object, for example
                // {"promoCode":"FLAT499","description":"Get annual plan at flat <txt_rs> 499"};
                // saveEncrypted takes the value first and the key second.
                val data = JSONObject().put("promoCode", "FLAT499")
                data.put("description", "Get annual plan at flat ${getString(R.string.txt_rs)} 499")
                EncryptedPrefs.saveEncrypted(data.toString(), "savedSubscriptionOffer")
                mContext.showToast(0, "Coupon saved")
                parentVm.fragmentEvent.postValue(CancelConfirmationFragment())
            }
        }
    }
}
