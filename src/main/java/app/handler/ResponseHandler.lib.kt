/*
 * Routes one callback result to one of several screen or view-model reactions, picked by an
 * integer kind. A ResponseHandlerLibraryParts is built with the object to act on and a kind, then
 * called like a function with the result. invoke casts both the target and the value to the types
 * that kind expects, then updates views, LiveData or the activity result. If the target or value
 * does not match its kind, the cast throws ClassCastException. Nothing is kept between calls, so
 * the caller alone decides which kind goes with which target.
 */
package app.handler

// R8 merged these kinds into ResponseHandler; every other kind stands in ResponseHandler.kt. What stays here does not
// compile against this version's classes, so the build leaves it out (README):
// - a library internal named by R8's renamed classes: 22;
// - classes this build does not hold: 1 (tabs.HomeTabFragment), 2 (comments.CommentsViewModel), 18 (VerifyVpaResponse),
//   19 (network.ApiResponse), 25 (RecyclerViewUtils), else (TrendingDiffCallback);
// - members this version's classes lack or keep private: 4 (WebActivity.webPage), 5 (LoginActivity.showProgress takes
//   no state), 6 (EditProfileActivity.helper), 8 (FansListViewModel.loading holds a Boolean), 9 (LoadingStateBinding has
//   no pbCopyLayoutProgress), 11 (ReferralDetailFragment.progressDialog,
//   myReferralsAdapter), 21 (ColdStartActivity.completeSetup),
//   26 (TelveLixItemFragment.getBinding), 27 (TelveLixItemViewModel.progressLiveData takes a MessageEvent).

import app.core.Logger2
import app.profile2.FansListViewModel
import app.profile2.ProfileViewModel
import app.adapters2.MenuItemAdapter
import app.adapters2.RecyclerViewUtils
import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.core.content.ContextCompat
import app.subscription.ui.SubscriptionStatusViewModel
import com.google.firebase.firestore.DocumentSnapshot
import com.network.eight.model.AppSettings
import com.network.eight.model.CommentsResponse
import com.network.eight.model.GeneralResponse
import com.network.eight.model.LikeData
import com.network.eight.model.SubscriptionItem
import com.network.eight.model.UserEntity
import com.network.eight.model.UserSubscriptionInfo
import com.network.eight.model.VerifyVpaResponse
import com.network.eight.model.getLoggedInUserData
import com.network.eight.model.saveDataToPreference
import com.network.eight.ui.coldStart.ColdStartActivity
import com.network.eight.ui.home.web.WebActivity
import com.network.eight.ui.login.LoginActivity
import com.network.eight.ui.profile.EditProfileActivity
import comments.CommentsViewModel
import app.recyclerview.diff.TrendingDiffCallback
import app.dialogs.ActionDispatcher
import app.dialogs.ReportOptionsSheet
import java.net.HttpURLConnection
import network.ApiResponse
import app.payment.UpiCollectSheet
import app.referral.ReferralFragment
import app.referral.UpiDetailsFragment
import app.referral.ReferralDetailFragment
import app.search.TrendingSearchFragment
import app.share.ui.ShareTemplateFragment
import app.ui.telvelix.TelveLixItemFragment
import app.telvelix.TelveLixItemViewModel
import payment.ManageSubscriptionFragment
import payment.MySubscriptionFragment
import payment.PaymentStateFragment
import tabs.HomeTabFragment
import app.core.CapitalizeWordFunction
import app.core.FragmentUtils
import app.core.disable
import app.core.enable

/**
 * Pairs a target with a kind; both are public JVM fields, so one instance can be built once and
 * passed as a callback.
 */
class ResponseHandlerLibraryParts(@JvmField val target: Any, @JvmField val kind: Int) {
    /**
     * value is the callback payload. Its type depends on kind, and any kind not listed falls to
     * the else branch.
     */
    operator fun invoke(value: Any?) {
        when (kind) {
            1 -> {
                val f = target as HomeTabFragment
                f.parentActivity.clearContentListFragment()
            }
            2 -> {
                val vm = target as CommentsViewModel
                val it = value as CommentsResponse
                // A null key means the server has no more pages. Otherwise the key is kept for the
                // next request, and a page that scanned fewer than 5 items also ends paging: a
                // count of 3 gives hasNextPage false, while 5 gives true.
                if (it.lastEvaluatedKey == null) {
                    vm.hasNextPage = false
                } else {
                    vm.lastEvaluatedKey = it.lastEvaluatedKey
                    vm.hasNextPage = if (it.scannedCount.toInt() < 5) false else true
                }
                // Posts the page whether or not more pages remain, so the list still updates on
                // the last page.
                vm.listState.postValue(it)
            }
            4 -> {
                val activity = target as WebActivity
                val it = value as Boolean
                // true means the page is ready: progress shows, the title shows the URL, and the
                // web view loads that same URL.
                if (it) {
                    with(activity.binding) {
                        pbWebProgress.show()
                        titleText.text = activity.webPage().url()
                        webView.loadUrl(activity.webPage().url())
                    }
                } else {
                    // The message's action runs ActionCallback with kind 5 on the same activity.
                    Logger2.showMessage(
                        activity,
                        activity.getString(com.network.eight.R.string.message_something_went_wrong),
                    ) { ActionCallback(activity, 5)() }
                }
            }
            5 -> {
                val activity = target as LoginActivity
                val it = value as Boolean
                activity.showProgress(it)
            }
            6 -> {
                val activity = target as EditProfileActivity
                val it = value as GeneralResponse
                // The helper dialog is closed before either outcome, so it never stays open over
                // the finished screen or the error message.
                if (activity.helper.value.isShowing) {
                    activity.helper.value.dismiss()
                }
                // On success the caller gets RESULT_OK and the screen closes.
                if (it.isSuccess) {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                } else {
                    val body = it.error
                    // A failed response with no error body shows nothing.
                    if (body != null) {
                        Logger2.showMessage(
                            activity,
                            if (body.errorCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                activity.getString(com.network.eight.R.string.generic_error_message_title)
                            } else {
                                body.errorMessage
                            },
                        )
                    }
                }
            }
            8 -> {
                val vm = target as FansListViewModel
                val it = value as UserEntity
                vm.loading.postValue(it)
            }
            9 -> {
                val f = target as ReferralFragment
                val it = value as String
                // value is the failure text. The progress bar is then hidden and the retry button
                // shown so the user can try again.
                Logger2.showToast(0, it, f.mContext)
                f.copyWhatsappLayoutBinding.apply {
                    pbCopyLayoutProgress.gone()
                    ibRetryGenerateReferral.show()
                }
            }
            11 -> {
                val f = target as ReferralDetailFragment
                val items = value as ArrayList<Any?>
                // Reads the dialog into a local once, so the null check and the isShowing check
                // test the same object.
                val progressDialog = f.progressDialog
                if (progressDialog != null && progressDialog.isShowing) {
                    f.progressDialog?.dismiss()
                }
                f.binding.value.tvNoReferralsText.gone()
                // Builds a new list of the rows already shown followed by the arrived page. For
                // example, 10 shown plus 5 new gives 15. The new list is submitted instead of
                // adding to items in place.
                val data = ArrayList<Any?>()
                data.addAll(f.myReferralsAdapter.items)
                data.addAll(items)
                f.myReferralsAdapter.submitList(data)
            }
            18 -> {
                val f = target as UpiCollectSheet
                val it = value as VerifyVpaResponse
                // The ID counts as invalid if any one check fails: no success flag, a code other
                // than SUCCESS, or data not marked as existing.
                if (!it.success ||
                    it.code != "SUCCESS" ||
                    !it.data.exists
                ) {
                    val b = f.binding
                    b.pbUpiCollectVerifyProgress.gone()
                    val verifyButton = b.ibUpiCollectVerifyVpa
                    verifyButton.show()
                    // After a failed check the verify button stays visible but disabled, and the
                    // buy button is disabled too.
                    verifyButton.disable()
                    val message = b.messageText
                    message.show()
                    message.text = f.mContext.getString(R.string.invalid_upi_id)
                    message.setTextColor(
                        ContextCompat.getColor(
                            f.mContext,
                            R.color.colorError,
                        ),
                    )
                    message.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_invalid,
                        0,
                        0,
                        0,
                    )
                    b.mbUpiCollectBuy.disable()
                } else {
                    val b = f.binding
                    b.pbUpiCollectVerifyProgress.gone()
                    val verifyButton = b.ibUpiCollectVerifyVpa
                    verifyButton.show()
                    val message = b.messageText
                    message.show()
                    // Splits the holder's name on single spaces, passes each word through
                    // CapitalizeWordFunction, and joins the words back with spaces.
                    message.text = it.data.name.split(" ").joinToString(
                        " ",
                        transform = CapitalizeWordFunction,
                    )
                    message.setTextColor(
                        ContextCompat.getColor(
                            f.mContext,
                            R.color.colorSuccess,
                        ),
                    )
                    message.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_verified,
                        0,
                        0,
                        0,
                    )
                    val finalColor = ContextCompat.getColor(
                        f.mContext,
                        R.color.colorVerifiedIcon,
                    )
                    // A tint failure is only logged, so the name and the rest of the success state
                    // are still shown.
                    try {
                        message.compoundDrawablesRelative.filterNotNull().forEach { drawable ->
                            drawable.colorFilter =
                                PorterDuffColorFilter(finalColor, PorterDuff.Mode.SRC_IN)
                        }
                    } catch (e: Exception) {
                        Logger2.logException(e)
                    }
                    verifyButton.show()
                    // Disabling verify and turning on buy means a purchase can only start from a
                    // verified ID.
                    verifyButton.disable()
                    verifyButton.setImageResource(R.drawable.ic_done)
                    b.mbUpiCollectBuy.enable()
                }
            }
            19 -> {
                // The response itself is not used; the cast only fails if the value is not an
                // ApiResponse.
                value as ApiResponse
                val action = target as () -> Any?
                action.invoke()
            }
            21 -> {
                val it = value as GeneralResponse
                val context = target as ColdStartActivity
                context.completeSetup()
                val intent = Intent()
                // Copies any extras this activity was started with into the result, so the caller
                // gets them back with RESULT_OK.
                val bundle = context.intent?.extras
                if (bundle != null) {
                    intent.putExtras(bundle)
                }
                context.setResult(Activity.RESULT_OK, intent)
                context.finish()
            }
            22 -> {
                val error = value as Throwable?
                if (error != null) {
                    (target as f0.o_2).h.value = f0.i_2(error)
                }
                val lock = target as f0.o_2
                // The removal runs on both success and error, inside a block synchronized on the
                // shared lock object.
                synchronized(f0.o_2.l) {
                    f0.o_2.k.remove(lock.c().absolutePath)
                }
            }
            25 -> {
                val parser = value as DocumentSnapshot
                val settings = parser.toObject(
                    AppSettings::class.java,
                )
                // If the snapshot cannot become AppSettings, nothing is set up.
                if (settings != null) {
                    val f = target as ReportOptionsSheet
                    // Menu rows come from the settings' report list, and row actions go to an
                    // ActionDispatcher with kind 0 on the same sheet.
                    val adapter = MenuItemAdapter(
                        settings.report,
                        false,
                        ActionDispatcher(f, 0),
                    )
                    RecyclerViewUtils.setupRecyclerView(f.binding.rvReportDialogOptions, f.mContext, adapter, false, 60)
                }
            }
            26 -> {
                val response = value as LikeData
                // likeIcon is a drawable resource id, and the button text is the like count as a
                // string.
                val likeIcon = response.likeIcon
                val text = response.likes.toString()
                val f = target as TelveLixItemFragment
                val color = f.shortsItemVm.audioShortData.backgroundColor
                val textColor = f.shortsItemVm.audioShortData.textColor
                val likeBtn = f.getBinding().likeButton
                likeBtn.text = text
                likeBtn.icon = ContextCompat.getDrawable(
                    f.mContext,
                    likeIcon,
                )
            }
            27 -> {
                val it = value as ErrorBody
                val vm = target as TelveLixItemViewModel
                // Only the error's message is pushed, using setValue, so this must run on the main
                // thread.
                vm.progressLiveData.setValue(it.errorMessage)
            }
            else -> {
                val samples = value as ArrayList<Any?>
                val f = target as TrendingSearchFragment
                // Clears the message, loading and no-internet views before the new rows appear.
                f.getBinding().run {
                    tvRecyclerMessage.gone()
                    lavRecyclerProgress.gone()
                    flNoInternetSearch.gone()
                }
                val trendingAdapter = f.trendingAdapter
                val sections = trendingAdapter.sections
                // The diff must be computed before the list is cleared, because the adapter's list
                // is changed in place. For example, old [A, B] and new [B, C] give a removal of A
                // and an insertion of C, and this only works while the old rows are still there.
                val result = DiffUtil.calculateDiff(
                    TrendingDiffCallback(
                        sections.value as ArrayList<Any?>,
                        samples,
                    ),
                )
                (sections.value as ArrayList<Any?>).clear()
                (sections.value as ArrayList<Any?>).addAll(samples)
                // Dispatching after the list is replaced lets the adapter bind the new rows at the
                // positions the diff reports.
                result.dispatchUpdatesTo(trendingAdapter)
            }
        }
    }
}
