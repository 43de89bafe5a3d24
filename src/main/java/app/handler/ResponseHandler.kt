/*
 * Routes one asynchronous result to a screen or view model, with the fixed kind code choosing the
 * branch and the fixed target receiving the effect. Each branch casts both target and value to the
 * types it expects, then updates LiveData, binding views, stored user preferences or fragment
 * navigation. The branches share no state beyond the two constructor fields. Branches that call
 * setValue must be invoked on the main thread, while branches that use postValue may be invoked
 * from any thread.
 */
package app.handler

import android.widget.Toast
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
import app.core.Logger2
import app.profile2.ProfileViewModel
import app.subscription.ui.SubscriptionStatusViewModel
import com.network.eight.model.SubscriptionItem
import com.network.eight.model.UserSubscriptionInfo
import com.network.eight.model.getLoggedInUserData
import com.network.eight.model.saveDataToPreference
import app.referral.UpiDetailsFragment
import app.share.ui.ShareTemplateFragment
import payment.ManageSubscriptionFragment
import payment.PaymentStateFragment
import app.core.FragmentUtils
import java.net.HttpURLConnection
import payment.MySubscriptionFragment

/** Single-argument callback; [kind] selects which handling runs against [target]. */
class ResponseHandler(@JvmField val target: Any, @JvmField val kind: Int) :
    Lambda<Unit>(1), (Any?) -> Unit {

    /**
     * Both target and value are cast per branch, so a kind paired with the wrong target or value
     * type throws ClassCastException; a kind not listed here does nothing.
     */
    override operator fun invoke(value: Any?) {
        // Every branch first casts target and value, so a cast failure throws before that branch
        // changes anything.
        when (kind) {
            0 -> {
                val vm = target as TrendingViewModel
                val libraryResponse = value as MyLibraryResponse
                // The loading flag is cleared before the items are published, so observers
                // reacting to the new list already see loading as finished.
                vm.isLoading = false
                vm.itemsLiveData.setValue(libraryResponse.items)
                // A null lastEvaluatedKey means the server returned the last page, so no further
                // page is requested and lastKey keeps its earlier value.
                if (libraryResponse.lastEvaluatedKey == null) {
                    vm.hasMore = false
                } else {
                    vm.lastKey = libraryResponse.lastEvaluatedKey
                    // A page that scanned fewer than five records ends paging even when a key is
                    // present: scannedCount 3 gives hasMore false, while 5 or more gives true.
                    vm.hasMore = if (libraryResponse.scannedCount.toInt() < 5) false else true
                }
            }
            3 -> {
                val vm = target as ContentRatingViewModel
                val errorBody = value as ErrorBody
                vm.stateLiveData.setValue(errorBody.errorMessage)
            }
            12 -> {
                val vm = target as ReferralViewModel
                val rewards = value as RewardsData
                vm.referralStatusLiveData.postValue(rewards)
            }
            14 -> {
                val contentBinding = target as DetailContentBinding
                // The value arrives as a boxed Number and is converted to an Int colour for the
                // view calls.
                val color = (value as Number).toInt()
                contentBinding.divider.setBackgroundColor(color)
                contentBinding.spacer.apply {
                    setBackgroundColor(color)
                    // Drawable alpha runs from 0 to 255, so 85 makes the spacer background about
                    // one third opaque while the divider stays fully opaque.
                    background.alpha = 85
                }
            }
            17 -> {
                val subscriptionFragment = target as SubscriptionFragment
                val subscriptionResponse = value as ArrayList<SubscriptionListItem>
                val binding = subscriptionFragment.binding
                binding.lavSubscriptionPlansLoader.gone()
                subscriptionFragment.subscriptionAdapter.apply {
                    // The diff is calculated against the adapter's current items before they are
                    // replaced, so the adapter can animate only the rows that changed.
                    val result = DiffUtil.calculateDiff(
                        SubscriptionDiffCallback(
                            getItems(),
                            subscriptionResponse,
                        ),
                    )
                    result.dispatchUpdatesTo(this)
                    // The backing list is cleared and refilled in place after dispatch, so later
                    // adapter reads see the new plans.
                    getItems().clear()
                    getItems().addAll(subscriptionResponse)
                }
                // When a trial is allowed, the price line shows the selected amount and plan name
                // and the trial banners appear. Otherwise the banners are hidden, the price line
                // shows the interval type, and the description carries the amount and plan name.
                if (isTrialAllowedToUser()) {
                    binding.priceText.text = subscriptionFragment.getString(
                        R.string.inr_month_text,
                        subscriptionFragment.subscriptionAdapter.getSelectedAmount(),
                        subscriptionFragment.subscriptionAdapter.getSelectedPlanName(),
                    )
                    binding.tvEightPremiumText.show()
                    binding.tvFreeTrialText.show()
                    binding.descriptionText.text = subscriptionFragment.getString(R.string.subscription_description_text)
                } else {
                    binding.tvEightPremiumText.gone()
                    binding.tvFreeTrialText.gone()
                    binding.priceText.text = subscriptionFragment.getString(
                        R.string.inr_text,
                        subscriptionFragment.subscriptionAdapter.getSelectedItem()?.intervalType,
                    )
                    binding.descriptionText.text = subscriptionFragment.getString(
                        R.string.inr_plan_description_text,
                        subscriptionFragment.subscriptionAdapter.getSelectedAmount(),
                        subscriptionFragment.subscriptionAdapter.getSelectedPlanName(),
                    )
                }
                // The coupon and button rows become visible only after a plan list has arrived.
                binding.llSubscriptionCouponLayout.show()
                binding.llSubscriptionButtonLayout.show()
                subscriptionFragment.updateCouponOffer()
            }
            23 -> {
                val vm = target as SingleDetailViewModel
                val errorBody = value as ErrorBody
                // postValue lets this failure be reported from a background thread.
                vm.errorMessage.value.postValue(errorBody.errorMessage)
            }
            24 -> {
                val vm = target as PlayerViewModel
                val errorBody = value as ErrorBody
                vm.liveDataHolder.value.postValue(errorBody.errorMessage)
            }
            28 -> {
                val song = value as SongDataClicked
                val parentActivity = (target as IndieRadioListFragment).parentActivity
                parentActivity.setClickedSong(song)
            }
            7 -> {
                val vm = target as ProfileViewModel
                val subscriptionItem = value as SubscriptionItem
                val userInfo = getLoggedInUserData()
                if (userInfo != null) {
                    userInfo.subscriptionPlanInfo = UserSubscriptionInfo(
                        subscriptionItem.subscriptionState,
                        subscriptionItem.userState,
                        subscriptionItem.paymentGateway,
                    )
                    // The updated user object is written back so that later reads of the stored
                    // user see the new subscription state, user state and payment gateway.
                    saveDataToPreference(userInfo)
                }
                vm.navigationLiveData.setValue(subscriptionItem)
            }
            10 -> {
                val upiFragment = target as UpiDetailsFragment
                val message = value as String
                // The dialog is dismissed before the toast, and the toast text always comes from a
                // fixed string resource rather than from the incoming value.
                upiFragment.dismissDialog()
                val context = upiFragment.mContext
                Logger2.showToast(Toast.LENGTH_SHORT, context.getString(com.network.eight.R.string.not_eligible_for_withdrawal), context)
            }
            13 -> {
                val shareFragment = target as ShareTemplateFragment
                val message = value as String
                // The incoming string itself is displayed through the fragment's context.
                Logger2.showMessage(shareFragment.mContext, message)
            }
            15 -> {
                val manageFragment = target as ManageSubscriptionFragment
                val errorBody = value as ErrorBody
                manageFragment.dismissDialog()
                // After the dialog closes, the content container is swapped for a new
                // PaymentStateFragment, whatever the error body contains.
                FragmentUtils.replaceFragment(manageFragment, PaymentStateFragment(), R.id.content)
            }
            20 -> {
                val errorBody = value as ErrorBody
                val vm = target as SubscriptionStatusViewModel
                // The state flag is set to false before the error event, so observers of the error
                // already see that state.
                vm.liveState.setValue(false)
                vm.errorEvent.setValue(errorBody)
            }
            16 -> {
                val mySubscriptionFragment = target as MySubscriptionFragment
                val errorBody = value as ErrorBody
                val binding = mySubscriptionFragment.binding
                // Both the progress indicator and the message view are hidden before one of the
                // two outcomes below is shown.
                binding.lavMySubscriptionProgress.gone()
                binding.tvMySubscriptionMessage.gone()
                // An HTTP 404 error code is treated as having no subscription and shows the empty
                // state. Any other code shows the server's error message.
                if (errorBody.errorCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    MySubscriptionFragment.showEmptyState(mySubscriptionFragment, true)
                } else {
                    MySubscriptionFragment.showErrorMessage(mySubscriptionFragment, errorBody.errorMessage)
                }
            }
        }
    }
}
