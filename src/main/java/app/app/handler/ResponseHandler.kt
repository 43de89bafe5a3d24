package app.handler

import androidx.recyclerview.widget.DiffUtil
import com.network.eight.R
import com.network.eight.model.ErrorBody
import com.network.eight.ui.home.publishedContent.viewModels.ContentRatingViewModel
import com.network.eight.model.MyLibraryResponse
import com.network.eight.model.RewardsData
import com.network.eight.model.SongDataClicked
import com.network.eight.model.SubscriptionListItem
import com.network.eight.model.isTrialAllowedToUser
import app.databinding.DetailContentBinding
import app.recyclerview.diff.SubscriptionDiffCallback
import kotlin.jvm.internal.Lambda
import app.launch.PlayerViewModel
import app.launch.SingleDetailViewModel
import app.ui2.IndieRadioListFragment
import referral.ReferralViewModel
import payment.SubscriptionFragment
import app.core.gone
import app.core.show

/** Single-argument callback; [kind] selects which handling runs against [target]. */
class ResponseHandler(@JvmField val target: Any, @JvmField val kind: Int) :
    Lambda<Unit>(1), (Any?) -> Unit {

    /**
     * Both target and value are cast per branch, so a kind paired with the wrong target or value
     * type throws ClassCastException; any kind not listed, including negative numbers, falls to
     * the else branch.
     */
    override operator fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val vm = target as TrendingViewModel
                val it = value as MyLibraryResponse
                // Loading is cleared on every response, including the last page.
                vm.isLoading = false
                vm.itemsLiveData.setValue(it.items)
                if (it.lastEvaluatedKey == null) {
                    vm.hasMore = false
                } else {
                    vm.lastKey = it.lastEvaluatedKey
                    // A page counts as the last one when lastEvaluatedKey is null or fewer than 5
                    // items were scanned; a key with scannedCount 4 stops paging, while 5 keeps it
                    // going.
                    vm.hasMore = if (it.scannedCount.toInt() < 5) false else true
                }
            }
            3 -> {
                val vm = target as ContentRatingViewModel
                val it = value as ErrorBody
                vm.stateLiveData.setValue(it.errorMessage)
            }
            12 -> {
                val vm = target as ReferralViewModel
                val it = value as RewardsData
                vm.referralStatusLiveData.postValue(it)
            }
            14 -> {
                val b = target as DetailContentBinding
                // The color arrives as any Number and is converted to an Int color.
                val color = (value as Number).toInt()
                b.divider.setBackgroundColor(color)
                b.spacer.apply {
                    setBackgroundColor(color)
                    // Alpha runs from 0 to 255, so 85 leaves the spacer about one third opaque
                    // while the divider keeps the full color.
                    background.alpha = 85
                }
            }
            17 -> {
                val f = target as SubscriptionFragment
                val subscriptionResponse = value as ArrayList<SubscriptionListItem>
                val b = f.binding
                b.lavSubscriptionPlansLoader.gone()
                f.subscriptionAdapter.apply {
                    // The diff must run against the adapter's current items before they are
                    // cleared; clearing first would compare the new list with an empty one.
                    val result = DiffUtil.calculateDiff(
                        SubscriptionDiffCallback(
                            getItems(),
                            subscriptionResponse,
                        ),
                    )
                    result.dispatchUpdatesTo(this)
                    getItems().clear()
                    getItems().addAll(subscriptionResponse)
                }
                // When a trial is allowed, the price line uses the selected amount and plan and
                // the trial labels are shown; otherwise the price uses intervalName and the labels
                // are hidden.
                if (isTrialAllowedToUser()) {
                    b.priceText.text = f.getString(
                        R.string.inr_month_text,
                        f.subscriptionAdapter.getSelectedAmount(),
                        f.subscriptionAdapter.getSelectedPlanName(),
                    )
                    b.tvEightPremiumText.show()
                    b.tvFreeTrialText.show()
                    b.descriptionText.text = f.getString(R.string.subscription_description_text)
                } else {
                    b.tvEightPremiumText.gone()
                    b.tvFreeTrialText.gone()
                    b.priceText.text = f.getString(
                        R.string.inr_text,
                        f.subscriptionAdapter.getSelectedItem()?.intervalType,
                    )
                    b.descriptionText.text = f.getString(
                        R.string.inr_plan_description_text,
                        f.subscriptionAdapter.getSelectedAmount(),
                        f.subscriptionAdapter.getSelectedPlanName(),
                    )
                }
                b.llSubscriptionCouponLayout.show()
                b.llSubscriptionButtonLayout.show()
                f.updateCouponOffer()
            }
            23 -> {
                val vm = target as SingleDetailViewModel
                val it = value as ErrorBody
                vm.errorMessage.value.postValue(it.errorMessage)
            }
            24 -> {
                val vm = target as PlayerViewModel
                val it = value as ErrorBody
                vm.liveDataHolder.value.postValue(it.errorMessage)
            }
            28 -> {
                val song = value as SongDataClicked
                // The clicked song is passed to the parent activity.
                val parentActivity = (target as IndieRadioListFragment).parentActivity
                parentActivity.setClickedSong(song)
            }
        }
    }
}
