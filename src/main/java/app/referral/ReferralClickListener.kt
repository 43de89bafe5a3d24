/*
 * Turns a click into one of two actions, chosen by type. Type 0 shares the referral code shown in
 * a LoadingStateBinding from a ReferralFragment host. Any other type submits the VPA typed into an
 * UpiCollectSheet and closes the sheet.
 */
package app.referral

import android.view.View
import androidx.fragment.app.Fragment
import app.analytics.trackReferralInitiated
import app.databinding.LoadingStateBinding
import app.databinding.SearchInputBinding
import app.payment.UpiCollectSheet
import referral.ReferralViewModel

/**
 * The host and binding must match what the type's branch casts them to, or onClick throws
 * ClassCastException.
 */
class ReferralClickListener(private val host: Fragment, private val binding: Any, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val frag = (host as ReferralFragment)
                val b = (binding as LoadingStateBinding)
                ReferralViewModel.shareReferralCode(frag.mContext, b.detailText.text.toString(), frag.myFragment)
                trackReferralInitiated(frag.mContext, true)
            }
            else -> {
                val frag = host as UpiCollectSheet
                frag.host?.onVpaSubmitted(
                    (binding as SearchInputBinding).inputField.text.toString()
                )
                // The sheet is dismissed even when its host is null, so in that case the typed VPA
                // is dropped.
                frag.dismiss()
            }
        }
    }
}
