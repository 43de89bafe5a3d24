/*
 * Routes several unrelated async results through one callback type. Each tag case casts the
 * received value, first and second to its own types. It then rebuilds the referral benefits list,
 * opens a payment app's subscription redirect, completes a rating response, or posts a profile
 * image upload outcome to LiveData. The instance keeps no state beyond its three constructor
 * arguments.
 */
package app.rewards

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.core.EncryptedPrefs
import app.core.Logger2
import androidx.recyclerview.widget.DiffUtil
import app.core.gone
import app.launch.ProfileViewModel
import app.adapters2.ReferralBenefitsDiffCallback as DiffCallback
import app.referral.IntervalTieBreakComparator
import app.referral.ReferralDetailFragment
import app.referral.ReferralSortComparator
import app.premium.prompt.PremiumLossPromptFragment
import app.subscription.ui.SubscriptionViewModel
import com.network.eight.R
import com.network.eight.model.PhonePeCreateSubscriptionResponse
import com.network.eight.model.RateRequestBody
import com.network.eight.model.RateResponse
import com.network.eight.model.ReferralPointsInfoData
import com.network.eight.model.ReferralPointsInfoRecyclerData
import com.network.eight.model.UploadImageResponse
import com.network.eight.model.isUserPremium
import kotlin.jvm.internal.Lambda
import referral.ReferralViewModel

/**
 * Dispatches on tag: 1 to 4 pick a callback below (the other tags are in MultiCaseLambda.lib.kt).
 * first and second are cast per case, so a wrong pairing throws ClassCastException.
 */
class MultiCaseLambda(val tag: Int, val first: Any, val second: Any) :
    Lambda<Unit>(1),
    (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (tag) {
            // case 1
            1 -> {
                // The cast is unchecked, so a list with a different element type passes here and
                // fails only when its elements are read.
                val data = value as ArrayList<ReferralPointsInfoData>
                val f = first as ReferralDetailFragment
                f.binding.pbRewardsInfoProgress.gone()
                // The sort produces a new list, so data itself keeps its original order.
                val sorted = data.sortedWith(
                    IntervalTieBreakComparator(ReferralSortComparator(0)),
                )
                val adapter = f.referralPointsInfoAdapter
                val ctx = f.mContext
                second as ReferralViewModel
                val newList = ArrayList<ReferralPointsInfoRecyclerData>()
                // Non-premium users get an extra sign-up row at the top, ahead of the tier rows.
                if (!isUserPremium()) {
                    newList.add(
                        ReferralPointsInfoRecyclerData(
                            ctx.getString(R.string.unlock_monthly),
                            ctx.getString(R.string.sign_up_for_premium_and_get_week_free),
                            null,
                            ctx.getString(R.string.get_1_referral_point_for_each_referral),
                            ctx.getString(R.string.sign_up_for_premium),
                            R.drawable.ic_green_tick,
                        ),
                    )
                }
                // Each tier maps by its intervals value to a labelled row. 1 becomes Monthly with
                // an apply action and a chevron, 3 becomes Quarterly, and 12 becomes Yearly. Any
                // other value also falls back to the Yearly label and icon.
                sorted.forEach { item ->
                    val rec = when (item.intervals) {
                        1 -> ReferralPointsInfoRecyclerData(
                            ctx.getString(R.string.premium_interval, "Monthly"),
                            null,
                            item.rewardPoints,
                            ctx.getString(R.string.in_5_referral_points_you_get_x_discount),
                            ctx.getString(R.string.apply_for_free),
                            R.drawable.ic_chevron_right_green,
                        )

                        3 -> ReferralPointsInfoRecyclerData(
                            ctx.getString(R.string.premium_interval, "Quarterly"),
                            null,
                            item.rewardPoints,
                            ctx.getString(R.string.in_5_referral_points_you_get_x_discount),
                            null,
                            R.drawable.ic_quarterly_plan,
                        )

                        12 -> ReferralPointsInfoRecyclerData(
                            ctx.getString(R.string.premium_interval, "Yearly"),
                            null,
                            item.rewardPoints,
                            ctx.getString(R.string.in_5_referral_points_you_get_x_discount),
                            null,
                            R.drawable.ic_premium_user_icon,
                        )

                        else -> ReferralPointsInfoRecyclerData(
                            ctx.getString(R.string.premium_interval, "Yearly"),
                            null,
                            item.rewardPoints,
                            ctx.getString(R.string.in_5_referral_points_you_get_x_discount),
                            null,
                            R.drawable.ic_premium_user_icon,
                        )
                    }
                    newList.add(rec)
                }
                // The diff is calculated against the adapter's current list, so it has to run
                // before that list is cleared and refilled with newList below.
                val cb = DiffCallback(adapter.benefits.value, newList)
                DiffUtil.calculateDiff(cb).dispatchUpdatesTo(adapter)
                // The list is refilled in place rather than replaced, so benefits keeps holding
                // the same list instance.
                adapter.benefits.value.clear()
                adapter.benefits.value.addAll(newList)
            }

            // case 2
            2 -> {
                // Case 2 stores the subscription id and gateway name encrypted, then opens the
                // returned redirect URL. The cast of value sits outside the try and can still
                // throw.
                val resp = value as PhonePeCreateSubscriptionResponse
                try {
                    EncryptedPrefs.saveEncrypted(resp.merchantSubscriptionId, "takenSubscriptionId")
                    EncryptedPrefs.saveEncrypted("PHONEPE", "takenPaymentGateway")
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(resp.redirectUrl)).apply {
                        // setPackage restricts the view intent to the app of the selected payment
                        // type instead of offering a chooser.
                        setPackage((second as SubscriptionViewModel).paymentType.packageName)
                    }
                    (first as PremiumLossPromptFragment).resultLauncher.launch(intent)
                } catch (e: Exception) {
                    // Any exception from the encrypted saves, URL parsing, the casts of first and
                    // second, or the launch ends up here. It is logged, and the case ends without
                    // opening anything.
                    Logger2.logException(e)
                }
            }

            // case 3
            3 -> {
                // Case 3 copies the review text from the request into the response before handing
                // it to the callback passed as second.
                val resp = value as RateResponse
                resp.userRating = (first as RateRequestBody).review
                // Only the Function1 type is checked at runtime, so a callback that expects
                // another parameter type fails only when invoked.
                val oc = second as (RateResponse) -> Unit
                oc.invoke(resp)
            }

            // case 4
            4 -> {
                val resp = value as UploadImageResponse
                // Case 4 posts a returned uri to statusLiveData. A success without a uri and a
                // failure both post a message to updateLiveData. Failures prefer the server's
                // error text and fall back to file_upload_failed.
                if (resp.isSuccess) {
                    // let yields true only for a non-null uri, so handled is false exactly when a
                    // success response lacks its uri. postValue lets this run off the main thread.
                    val handled = resp.uri?.let { cb ->
                        (first as ProfileViewModel).statusLiveData.postValue(cb.toString())
                        true
                    } ?: false
                    if (!handled) {
                        (first as ProfileViewModel).updateLiveData.postValue(
                            ((second as Context).getString(R.string.file_upload_failed)),
                        )
                    }
                } else {
                    (first as ProfileViewModel).updateLiveData.postValue(
                        resp.error?.errorMessage
                            ?: ((second as Context).getString(R.string.file_upload_failed)),
                    )
                }
            }
        }
    }
}
