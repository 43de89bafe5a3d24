package app.rewards

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.DiffUtil
import app.core.ContentSource
import app.core.EncryptedPrefs
import app.core.Logger2
import app.core.gone
import app.hero.HeroShowFragment
import app.launch.ProfileViewModel
import app.mainthread.MainThreadPoster
import app.premium.prompt.PremiumLossPromptFragment
import app.recyclerview.diff.DiffCallback
import app.referral.IntervalTieBreakComparator
import app.referral.ReferralDetailFragment
import app.referral.ReferralSortComparator
import app.midenex.PublishedContentUtils
import app.subscription.ui.SubscriptionViewModel
import com.network.eight.R
import com.network.eight.model.PhonePeCreateSubscriptionResponse
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.RateRequestBody
import com.network.eight.model.RateResponse
import com.network.eight.model.ReferralPointsInfoData
import com.network.eight.model.ReferralPointsInfoRecyclerData
import com.network.eight.model.UploadImageResponse
import com.network.eight.model.isUserPremium
import java.util.concurrent.CancellationException
import kotlinext.LambdaBase
import referral.ReferralViewModel
import w.CompletionHolder
import xd.SecondBannerClick

/**
 * Dispatches on tag: 0 to 5 pick a callback below, and any other value removes a pending runnable.
 * first and second are cast per case, so a wrong pairing throws ClassCastException.
 */
class MultiCaseLambda(val tag: Int, val first: Any, val second: Any) :
    LambdaBase(1),
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (tag) {
            // case 0
            0 -> {
                // A null throwable means success. Cancellation and other failures each set the
                // holder's outcome differently.
                val w = p1 as Throwable?
                val holder = first as CompletionHolder
                if (w != null) {
                    if (w is CancellationException) {
                        // done is set before the future is touched, so it stays true even when the
                        // delegate rejects the outcome.
                        holder.done = true
                        val fw = holder.future
                        // References are cleared only when the delegate accepted the cancellation.
                        // If it was already completed, the holder keeps them.
                        if (fw != null && fw.delegate.cancel(true)) {
                            holder.value = null
                            holder.future = null
                            holder.source = null
                        }
                    } else {
                        holder.done = true
                        val fw = holder.future
                        // The exception is forwarded as the failure. Fields are released only if
                        // the delegate took it.
                        if (fw != null && fw.delegate.setException(w)) {
                            holder.value = null
                            holder.future = null
                            holder.source = null
                        }
                    }
                } else {
                    val ra = second as SecondBannerClick
                    // The result is read from second only on success, so second is never cast when
                    // p1 is non-null.
                    val r = ra.value()
                    holder.done = true
                    val fw = holder.future
                    if (fw != null && fw.delegate.set(r)) {
                        holder.value = null
                        holder.future = null
                        holder.source = null
                    }
                }
            }

            // case 1
            1 -> {
                val data = p1 as ArrayList<ReferralPointsInfoData>
                val f = first as ReferralDetailFragment
                f.binding.pbRewardsInfoProgress.gone()
                // Sorting happens before building rows, so the reward rows follow comparator
                // order.
                val sorted = data.sortedWith(
                    IntervalTieBreakComparator(ReferralSortComparator(0)),
                )
                val adapter = f.referralPointsInfoAdapter
                val ctx = f.mContext
                second as ReferralViewModel
                val newList = ArrayList<ReferralPointsInfoRecyclerData>()
                // Non-premium users get an extra sign-up row first, ahead of all interval rows.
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
                // The diff reads the adapter's current list, so it must run before that list is
                // cleared and refilled.
                val cb = DiffCallback(adapter.benefits.value, newList)
                DiffUtil.calculateDiff(cb).dispatchUpdatesTo(adapter)
                // The adapter's list object is refilled in place rather than replaced.
                adapter.benefits.value.clear()
                adapter.benefits.value.addAll(newList)
            }

            // case 2
            2 -> {
                val resp = p1 as PhonePeCreateSubscriptionResponse
                try {
                    // The subscription id and gateway are stored before the redirect, so they are
                    // in place when the launched screen returns.
                    EncryptedPrefs.saveEncrypted(resp.merchantSubscriptionId, "takenSubscriptionId")
                    EncryptedPrefs.saveEncrypted("PHONEPE", "takenPaymentGateway")
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(resp.redirectUrl)).apply {
                        // setPackage limits the intent to the chosen payment app's package.
                        setPackage((second as SubscriptionViewModel).paymentType.packageName)
                    }
                    (first as PremiumLossPromptFragment).resultLauncher.launch(intent)
                } catch (e: Exception) {
                    // Any exception from saving, parsing or launching is logged here and not
                    // rethrown.
                    Logger2.logException(e)
                }
            }

            // case 3
            3 -> {
                val resp = p1 as RateResponse
                // The response carries the submitted review before the callback sees it.
                resp.userRating = (first as RateRequestBody).review
                val oc = second as (RateResponse) -> Unit
                oc.invoke(resp)
            }

            // case 4
            4 -> {
                val resp = p1 as UploadImageResponse
                // Success with a uri posts the uri string. Success without one counts as a failed
                // upload.
                if (resp.isSuccess) {
                    val handled = resp.uri?.let { cb ->
                        (first as ProfileViewModel).followLiveData.value.setValue(cb.toString())
                        true
                    } ?: false
                    if (!handled) {
                        (first as ProfileViewModel).updateLiveData.value.setValue(
                            ((second as Context).getString(R.string.file_upload_failed)),
                        )
                    }
                } else {
                    (first as ProfileViewModel).updateLiveData.value.setValue(
                        resp.error?.errorMessage
                            ?: ((second as Context).getString(R.string.file_upload_failed)),
                    )
                }
            }

            // case 5
            5 -> {
                val item = p1 as PublishedContentListItem
                val f = first as HeroShowFragment
                // heroEnabled works as a one-shot. The first call plays the content and clears it,
                // and later calls toggle the subscription instead.
                if (f.heroEnabled) {
                    val ctx = f.requireActivityContext()
                    (second as PublishedContentUtils).playContent(
                        ctx,
                        item,
                        ContentSource.HERO,
                        null,
                        null,
                    )
                    // The flag is cleared only after playContent returns, so an exception there
                    // leaves it set.
                    f.heroEnabled = false
                } else {
                    f.subscriptionVm.toggleSubscription(f.requireActivityContext(), item)
                }
            }

            // default
            else -> {
                (first as MainThreadPoster).handler.removeCallbacks(second as Runnable)
            }
        }
    }
}
