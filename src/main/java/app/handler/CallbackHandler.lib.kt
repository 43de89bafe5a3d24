/*
 * Routes a one-argument callback on kind to a branch that casts owner and p1 to that branch's
 * types and then updates owner. Screen branches show or hide views, show messages, navigate or
 * post errors, while kinds 7, 10 and 16 hand values to classes named only by short codes. No
 * branch keeps state of its own; everything it changes lives in owner or in the object it is
 * passed. Owner and kind must match, because a mismatched owner throws ClassCastException at its
 * first cast. Any kind not listed reaches the else branch, which treats owner as a
 * TelveLixItemFragment.
 */
package app.handler

// R8 merged these kinds into CallbackHandler; every other kind stands in CallbackHandler.kt. What stays here does not
// compile against this version's classes, so the build leaves it out (README):
// - library internals named by R8's renamed classes: 7, 10, 16;
// - members this version's classes lack or keep private: 6 and 23 (Logger2.showMessage takes a (Context) -> Unit, not a DispatchLambda; ColdStartActivity.hideLoader),
//   8 (LoginActivity.clearLoginState), 11 (UsersFansFragment.parentActivity is private), 12 and 14 (LoadingStateBinding
//   has no pbCopyLayoutProgress, groupCopyLayout, ibRetryGenerateReferral), 13 (UpiDetailsFragment.parentActivity),
//   19 (the offer layout's tvOfferItemEndApply, tvOfferItemBottomApply), 24 (SearchViewModel.errorLiveData), 28 (TelveLixFragment's lavTelveLixLoader), else (TelveLixItemFragment.binding
//   is private and has no titleText).

import android.app.Application
import android.content.Context
import android.content.Intent
import app.analytics.FacebookEventLogger
import app.bundle2.CommentsViewModel
import app.core.EncryptedPrefs
import app.core.OptionClick
import app.core.gone
import app.core.show
import com.network.eight.ui.home.publishedContent.viewModels.ContentRatingViewModel
import app.dialogs.BusyDialog
import app.launch.ArtistViewModel
import app.premium.prompt.DallaLixOfferFragment
import app.profile.ProfileFragment
import app.referral.ReferralFragment
import app.referral.UpiDetailsFragment
import app.referral.ReferralDetailFragment
import app.home.search.SearchViewModel
import app.subscriptions.SubscriptionViewModel
import app.ui.telvelix.TelveLixFragment
import app.ui.telvelix.TelveLixItemFragment
import com.facebook.appevents.AppEventsLogger
import com.network.eight.model.GeneralResponse
import com.network.eight.model.GenerateReferralResponse
import com.network.eight.model.RateResponse
import com.network.eight.model.UserEntity
import com.network.eight.ui.coldStart.ColdStartActivity
import com.network.eight.ui.home.HomeActivity
import com.network.eight.ui.home.web.WebActivity
import com.network.eight.ui.login.LoginActivity
import com.network.eight.ui.onboarding.OnBoardingActivity
import comments.CommentsBottomSheet
import comments.DispatchLambda
import home.web.WebViewFragment
import payment.ManageSubscriptionFragment
import ui.profile.fans.UsersFansFragment

/**
 * owner is the receiver that the chosen branch casts, and kind selects the branch; both are fixed
 * once the object is built.
 */
class CallbackHandlerLibraryParts(
    @JvmField val owner: Any?,
    @JvmField val kind: Int,
) {
    /**
     * Each branch reads p1 as its own type: Boolean for 6 and 13, String for 16, and a nullable
     * String for 8, 14, 23, 28 and else.
     */
    fun invoke(p1: Any?) {
        when (kind) {



            6 -> {
                val fragment = owner as WebViewFragment
                // True shows the progress bar, puts webVm.webUrl in the title and loads that URL;
                // false shows the error message with DispatchLambda(fragment, 1) as its action.
                if (p1 as Boolean) {
                    fragment.binding.apply {
                        pbWebProgress.show()
                        titleText.text = fragment.webVm.webUrl
                        webView.loadUrl(fragment.webVm.webUrl)
                    }
                } else {
                    Logger2.showMessage(
                        fragment.mContext,
                        fragment.getString(R.string.oops_something_went_wrong),
                        DispatchLambda(fragment, 1)
                    )
                }
            }

            7 -> {
                // A null cause does nothing; only a non-null cause, with its message, is turned
                // into the value passed to owner's b.
                val cause = p1 as Throwable?
                if (cause != null) {
                    val exception = xd.e_2.a(cause.message, cause)
                    (owner as xd.r0_2).b(exception)
                }
            }

            8 -> {
                val message = p1 as String?
                val activity = owner as LoginActivity
                // The login state is cleared before the message is shown as a toast, and the
                // message may be null.
                activity.clearLoginState()
                Logger2.showToast(0, message, activity)
            }

            10 -> {
                val builder = p1 as E3.i_2
                val request = owner as L2.a_2
                val token = request.a
                // The token is added under the name x-amz-sso_bearer_token only when it is
                // present; a null or empty token leaves builder untouched.
                if (!token.isNullOrEmpty()) {
                    builder.b(token, "x-amz-sso_bearer_token")
                }
            }

            11 -> {
                val user = p1 as UserEntity
                val activity = (owner as UsersFansFragment).parentActivity
                // Opens the tapped user's profile by passing userId in the new fragment's
                // arguments, under the tag profileFragmentTag.
                activity.showFragment(ProfileFragment().apply {
                    arguments = Bundle().apply { putString("userId", user.userId) }
                }, "profileFragmentTag")
            }

            12 -> {
                val response = p1 as GenerateReferralResponse
                (owner as ReferralFragment).copyWhatsappLayoutBinding.run {
                    // When the response arrives, the progress gives way to the copy group, and
                    // detailText shows the new referral code.
                    pbCopyLayoutProgress.gone()
                    groupCopyLayout.show()
                    detailText.text = response.referralCode
                }
            }

            13 -> {
                val success = p1 as Boolean
                val t = owner as UpiDetailsFragment
                // The dialog is dismissed on both outcomes; only on success is the content list
                // cleared, after the confirmation toast.
                t.dismissDialog()
                if (success) {
                    Logger2.showToast(1, t.mContext.getString(R.string.upi_id_saved_message), t.mContext)
                    t.parentActivity.clearContentListFragment()
                } else {
                    Logger2.showToast(0, t.mContext.getString(R.string.upi_id_save_failure_message), t.mContext)
                }
            }

            14 -> {
                // The message is only logged, and the retry button is made visible.
                Logger2.i(p1 as String?)
                (owner as ReferralDetailFragment).copyWhatsappLayoutBinding.ibRetryGenerateReferral.show()
            }

            16 -> {
                // Splits "host[:port]"; an IPv6 host must be enclosed in brackets.
                val string = p1 as String

                val openBracket = string.indexOf('[')
                val closeBracket = string.indexOf(']')

                // hostEnd is one past the closing bracket when there is one, otherwise the first
                // colon, otherwise the end: "[::1]:80" gives 5, "ab:80" gives 2 and "ab" gives 2.
                val hostEnd =
                    if (closeBracket != -1) closeBracket + 1 else string.indexOf(":").takeIf { it != -1 }
                        ?: string.length
                // Rejects a [ that has no ] after it, and a ] that comes before the [.
                require((openBracket == -1 && closeBracket == -1) || openBracket < closeBracket) {
                    "unmatched [ or ]"
                }
                // A [ is accepted only as the first character.
                require(openBracket <= 0) { "unexpected characters before [" }
                require(closeBracket == -1 || closeBracket == hostEnd - 1) { "unexpected characters after ]" }
                // The name leaves out the brackets: "[::1]:80" yields ::1, and "ab:80" yields ab.
                val name = m4.a_2.d(
                    string.substring(
                        if (openBracket != -1) openBracket + 1 until closeBracket else 0 until hostEnd
                    ),
                    false
                )

                // A bracketed name must give a non-null result from U3.t_2.c, or the call throws.
                if (openBracket != -1 && closeBracket != -1) {
                    if (U3.t_2.c(name) == null)
                        throw IllegalArgumentException("non-ipv6 host was enclosed in []-brackets")
                }
                val host = U3.d_2.a_2.a(name)

                // A port is read only when text follows hostEnd, and the character at hostEnd is
                // skipped: "ab:80" gives 80, while "ab:" leaves an empty string whose toInt throws
                // NumberFormatException.
                val port =
                    if (hostEnd != -1 && hostEnd != string.length) string.substring(hostEnd + 1).toInt() else null

                val url = owner as U3.v_2
                url.b = host
                // With no port, url.c takes url.a.b instead.
                url.c = port ?: url.a.b
            }


            19 -> {
                val details = p1 as OfferDetails?
                val f = owner as DallaLixOfferFragment
                // A null p1 hides the offer card and shows the view-all-plans text only when
                // loadOnStart is set; a non-null p1 fills and shows the card.
                if (details != null) {

                    f.offerLayoutBinding.run {
                        tvOfferItemEndApply.show()

                        with(f.parentPromptVm) {
                            // loadOnStart decides whether the bottom apply label appears, with the
                            // more-plans text and the open-in-new-tab icon at its end.
                            if (loadOnStart) {
                                tvOfferItemBottomApply.text = f.getString(R.string.click_for_more_plans_text)
                                tvOfferItemBottomApply.setCompoundDrawablesWithIntrinsicBounds(
                                    0, 0, R.drawable.ic_open_new_tab, 0
                                )
                                tvOfferItemBottomApply.show()
                            } else {
                                tvOfferItemBottomApply.gone()
                            }
                        }

                        dateText.text = details.offerTitle
                        subtitleText.text = details.offerDescription
                        root.show()
                    }

                } else {
                    with(f) {
                        offerLayoutBinding.root.gone()
                        if (parentPromptVm.loadOnStart) {
                            binding.tvDallaLixViewAllPlans.run {
                                text = parentPromptVm.dallaLixText(mContext)
                                show()
                            }
                        } else {
                            binding.tvDallaLixViewAllPlans.gone()
                        }
                    }
                }
            }



            23 -> {
                val result = p1 as String?
                val activity = owner as ColdStartActivity
                // The loader is hidden on both outcomes. A null result only resets
                // isAppUpdateInProgress, and a non-null one is shown with DispatchLambda(activity,
                // 19) as its action.
                activity.hideLoader()
                if (result != null) {
                    Logger2.showMessage(activity, result, DispatchLambda(activity, 19))
                } else {
                    activity.isAppUpdateInProgress = false
                }
            }

            // postValue lets this run off the main thread; the error body's message becomes the
            // live data's value.
            24 -> {
                (owner as SearchViewModel).errorLiveData.postValue((p1 as ErrorBody).errorMessage)
            }


            28 -> {
                val errorMessage = p1 as String?
                val t = owner as TelveLixFragment
                // The loader is hidden before the error is shown as a toast, and the error may be
                // null.
                t.binding.lavTelveLixLoader.gone()
                Logger2.showToast(0, errorMessage, t.mContext)
            }

            else -> {
                // Every kind not matched above ends up here, so an unknown kind sets the item's
                // title instead of failing.
                val title = p1 as String?
                (owner as TelveLixItemFragment).binding.titleText.text = title
            }
        }
    }
}
