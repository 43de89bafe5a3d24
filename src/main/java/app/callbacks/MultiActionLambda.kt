/*
 * Defines a single no-argument callback that runs one of several UI actions chosen by an integer
 * code. The target object and the code are fixed when the callback is built, and nothing else is
 * stored. Each call of invoke casts the target to the fragment type that the code expects, then
 * calls that fragment's own members.
 */
package app.callbacks

import android.os.Bundle
import app.analytics.EventTracker
import app.core.Logger
import app.premium.prompt.DallaLixFragment
import app.profile.ProfileFragment
import app.referral.ReferralDetailFragment
import app.ui.downloads.MyDownloadsListFragment
import com.network.eight.R
import payment.PaymentFragment
import payment.SubscriptionFragment
import ui.profile.fans.DisplayPictureFragment
import app.ui2.ArtistDetailFragment
import app.ui.downloads.DownloadedEpisodesFragment
import app.ui.telvelix.TelveLixFragment

/**
 * Shared callback that runs the action selected by [kind] on [target].
 */
@Suppress("unused")
class MultiActionLambda(
    private val target: Any,
    private val kind: Int,
) : () -> Unit
{
    // Each code assumes a specific target type, so a mismatched pair throws ClassCastException at
    // the cast. Any code not listed, such as 1 or 5, falls through to the MyDownloadsListFragment
    // branch.
    override fun invoke(): Unit = when (kind) {
        2 -> {
            val fragment = target as ProfileFragment
            // A null sheet shows a toast-style message instead, so the container is never opened
            // empty.
            val profileSheet = fragment.profileVm.newProfileSheet(0)
            if (profileSheet != null) {
                fragment.showFragmentContainer(profileSheet)
            } else {
                Logger.showMessage(fragment.mContext, fragment.getString(R.string.important))
            }
            // This makes the branch evaluate to Unit whichever if-branch ran.
            Unit
        }
        3 -> (target as DisplayPictureFragment).parentFrag.hideFragmentContainer()
        6 -> (target as ReferralDetailFragment).run { referralVm.generateReferralCode(mContext) }
        10 -> {
            Logger.logDebug("SELECTION CHANGED", "BILLING")
            val fragment = target as SubscriptionFragment
            // If the adapter has no selected item, nothing is opened and no event follows.
            fragment.subscriptionAdapter.getSelectedItem()?.let { selectedSubscription ->
                val homeActivity = fragment.parentActivity
                val vm = fragment.vm
                val offerDetails = vm.offerDetails
                val currentSubscription = vm.selectedSubscription
                val parentData = vm.songClicked
                val source = vm.paymentSource.name
                val subFragment = PaymentFragment()
                // This packs the selected plan, the song context, the current subscription, the
                // offer details and the payment source name under five keys for the new
                // PaymentFragment.
                subFragment.arguments = Bundle().apply {
                    putParcelable("data", selectedSubscription)
                    putParcelable("parentData", parentData)
                    putParcelable("arg1", currentSubscription)
                    putParcelable("arg2", offerDetails)
                    putString("source", source)
                }
                homeActivity.addFragmentWithTag(subFragment, "paySubscriptionFragmentTag")
            }
            Unit
        }
        14 -> {
            val fragment = target as DallaLixFragment
            // The event is tracked before dismiss, while the fragment's context is still in use.
            EventTracker.trackEvent(fragment.mContext, "dallaLixClosed")
            fragment.dismiss()
        }
        0 -> (target as ContentInfoFragment).dismissContent()
        20 -> (target as ArtistDetailFragment).shareArtist()
        21 -> (target as DownloadedEpisodesFragment).parentActivity.toggleFragmentContainer(false)
        17 -> (target as TelveLixFragment).homeActivity.clearContentListFragment()
        else -> (target as MyDownloadsListFragment).homeActivity.toggleFragmentContainer(false)
    }
}
