package login2

import app.analytics.trackReferralInitiated
import app.core.ContentSource
import app.databinding.LoadingStateBinding
import app.databinding.PlayerControlsBinding
import app.dialogs.BackRecommendSheet
import app.referral.ReferralDetailFragment
import referral.ReferralViewModel

/**
 * Each kind casts target and argument to its own types, so a mismatch throws ClassCastException.
 * The app creates kinds 2 and 5 only; the kinds nothing creates are kept, uncompiled, in ActionRunner.lib.kt.
 */
class ActionRunner(private val kind: Int, private val target: Any?, private val argument: Any?) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            2 -> {
                val fragment = target as ReferralDetailFragment
                // Fails early if the referral view model is not initialised.
                fragment.referralVm
                ReferralViewModel.shareReferralCode(
                    fragment.mContext,
                    (argument as LoadingStateBinding).detailText.text.toString(),
                    fragment
                )
                trackReferralInitiated(fragment.mContext, true)
                Unit
            }
            // Load the back-recommendation content at the pager's current position.
            5 -> {
                val backRecommendSheet = target as BackRecommendSheet
                val contentId = backRecommendSheet.backRecommendVm
                    .getContentIdAt((argument as PlayerControlsBinding).pager.currentItem)
                // With no content at the current page, neither the busy dialog nor the load
                // happens.
                if (contentId != null) {
                    BackRecommendSheet.showBusyDialog(backRecommendSheet)
                    val playerViewModel = backRecommendSheet.playerViewModel
                    val context = backRecommendSheet.mContext
                    // A missing title is sent as an empty string.
                    val title = backRecommendSheet.backRecommendVm.publishContent?.title ?: ""
                    playerViewModel.loadSourceContent(context, contentId, ContentSource.RECOMMENDATION, title)
                }
                Unit
            }
            else -> Unit
        }
    }
}
