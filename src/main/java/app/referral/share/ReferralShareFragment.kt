package app.referral.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.network.eight.R
import com.network.eight.model.getReferralCount

/** "My referrals" in the rewards screen: how many people joined with the user's code. */
class ReferralShareFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { text = getString(R.string.referral_count, getReferralCount() ?: 0) }
}
