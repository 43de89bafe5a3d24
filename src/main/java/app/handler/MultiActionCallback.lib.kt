/*
 * Routes a one-argument callback on type to a branch that casts binding and p1 to that branch's
 * types and acts on them. Every branch returns Unit except 16 and 22, which return the result of
 * their last call. Several branches handle failures, such as 2, 5, 6, 12 and 21; others take in a
 * value, such as 3, 7, 17, 19 and 22; and 24 and 25 recompute state from what binding holds.
 * Nothing is kept here, and each branch changes binding or the object it is passed. A binding that
 * does not match its type throws ClassCastException at the first cast, and unknown types fall to
 * the else branch, which treats binding as a ReportDialog.
 */
package app.handler

// R8 merged these kinds into MultiActionCallback; every other kind stands in MultiActionCallback.kt. What stays here does
// not compile against this version's classes, so the build leaves it out (README):
// - a library internal named by R8's renamed classes: 16;
// - library or app classes this build does not hold: 2 (media.ResourceReleaser), 5 (stream.StreamHolder), 6
//   (app.io.DiskCache), 7 (auth.RoleCredentialsRequest), 12 (referral.ReferralListFragment), 17 (codec.ParsedValueHolder),
//   22 (TrueCallerService), 24 (backevent.Task2);
// - members this version's classes lack or keep private: 1 (ContentListViewModel.errorState is a val), 3
//   (LoginActivity.isAwaitingOtp), 10 (ProfileViewModel.navigationLiveData), 15 (ShareTemplateFragment.callback.onShare),
//   19 (MySubscriptionFragment.startIntent), 21 (UpiCollectSheet.getBinding), 25 (ColdStartActivity.contentAdapter is
//   private), else (ReportDialog.binding is private; no dismissDialog).


import app.dialogs.ReportDialog
import com.network.eight.model.StreamerOptions
import android.content.Intent
import android.net.Uri
import app.api.service.TrueCallerService
import app.bundle2.ContentListViewModel
import app.core.disable
import app.core.getColorCompat
import app.core.gone
import app.core.Logger2.logInfo
import app.core.visible
import app.io.DiskCache
import app.launch.HomeViewModel
import app.launch.ProfileViewModel
import app.payment.UpiCollectSheet
import app.referral.ReferralDetailFragment
import app.share.ui.ShareTemplateFragment
import auth.RoleCredentialsRequest
import backevent.BackEventCompat
import backevent.Task2
import codec.LookupTable
import codec.ParsedValueHolder
import codec.RequestParameters
import codec.ValueParser
import com.network.eight.R
import com.network.eight.model.AudioData
import com.network.eight.model.GenerateReferralResponse
import com.network.eight.model.TrueCallerTokenResponse
import com.network.eight.ui.coldStart.ColdStartActivity
import com.network.eight.ui.login.LoginActivity
import java.io.IOException
import logging.ClientLogger
import login.LoginViewModel
import media.ResourceReleaser
import payment.ManageSubscriptionFragment
import payment.MySubscriptionFragment
import referral.ReferralListFragment
import stream.StreamHolder

/**
 * binding is the receiver that each branch casts, and type selects the branch; both are fixed once
 * the object is built.
 */
class MultiActionCallbackLibraryParts(
    val binding: Any?,
    val type: Int,
    ) {
        /**
         * p1 is read as each branch's own type: String for 1, 3, 12, 17, 19 and 21, Throwable for
         * 2 and 5, and IOException for 6.
         */
        fun invoke(p1: Any?): Any? {
            return when (type) {
                1 -> {
                    val error = (p1 as String)
                    (binding as ContentListViewModel).errorState.value.let {
                        it.value = error
                    }
                    Unit
                }
                2 -> {
                    val error = (p1 as Throwable)
                    (binding as ResourceReleaser).release()
                    Unit
                }
                3 -> {
                    val message = (p1 as String)
                    val activity = binding as LoginActivity
                    // The OTP is filled in and shown only while the activity is awaiting one;
                    // otherwise the message has no effect.
                    if (activity.isAwaitingOtp) {
                        activity.getBinding().otpInput.setText(message)
                        LoginActivity.showOtp(activity)
                    }
                    Unit
                }
                5 -> {
                    val error = (p1 as Throwable)
                    (binding as StreamHolder).stream.close()
                    Unit
                }
                6 -> {
                    val error = (p1 as IOException)
                    // Read only; the value is not used
                    ClientLogger.defaultLogger
                    (binding as DiskCache).hasFailed = true
                    Unit
                }
                7 -> {
                    val parameters = (p1 as RequestParameters)
                    val request = binding as RoleCredentialsRequest
                    // Each field is added only when it is non-null, so a request that has only
                    // roleName adds just role_name.
                    request.accountId?.let { parameters.add(it, "account_id") }
                    request.roleName?.let { parameters.add(it, "role_name") }
                    Unit
                }
                10 -> {
                    (binding as ProfileViewModel).navigationLiveData.value.postValue(null)
                    Unit
                }
                12 -> {
                    val networkError = (p1 as String)

                    binding as ReferralListFragment
                    // The progress dialog is dismissed only when it exists and is showing; the
                    // error is logged under ReferralListError either way.
                    if ((binding.progressDialog?.isShowing) == true) {
                        binding.progressDialog?.dismiss()
                    }
                    log(networkError, "ReferralListError")
                    Unit
                }
                15 -> {
                    (binding as ShareTemplateFragment).callback.onShare()
                    Unit
                }
                16 -> {
                    val id = (p1 as Number).toInt()
                    val value = (binding as LookupTable).entries.value.values[id]
                    kotlin.text.y_2.a(value)
                }
                17 -> {
                    val input = (p1 as String)
                    (binding as ParsedValueHolder).run {
                        // Each call replaces parsedValue with a new parse of input.
                        parsedValue = ValueParser.parse(input)
                    }
                    Unit
                }

                19 -> {
                    val email = (p1 as String)
                    // ACTION_SENDTO with a mailto: uri lets only email handlers take the intent;
                    // the recipient is the given address, and the subject is fixed.
                    Intent(Intent.ACTION_SENDTO).let {
                        it.data = Uri.parse("mailto:")
                        it.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                        it.putExtra(Intent.EXTRA_SUBJECT, "Doubt on Premium")
                        val fragment = binding as MySubscriptionFragment
                        // If no activity resolves the intent, a toast with error_email is shown
                        // instead, so startIntent is reached only when a handler exists.
                        if (it.resolveActivity(fragment.mContext.packageManager) != null) {
                            fragment.startIntent(it)
                        } else
                            fragment.mContext.let { context ->
                                showToast(
                                    0,
                                    fragment.getString(R.string.error_email),
                                    context
                                )
                            }
                    }
                    Unit
                }
                21 -> {
                    val errorMessage = (p1 as String)

                    (binding as UpiCollectSheet).run {
                        getBinding().run {

                            // On a collect error, the progress gives way to the verify button, and
                            // the message shows collect_request_error in colorGuard with the fail
                            // icon at its start.
                            pbUpiCollectVerifyProgress.gone()
                            ibUpiCollectVerifyVpa.visible()

                            messageText.apply {
                                visible()
                                text =
                                    mContext.getString(R.string.collect_request_error)
                                setTextColor(
                                    getColorCompat(
                                        R.color.colorGuard,
                                        mContext
                                    )
                                )
                                setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.ic_fail,
                                    0,
                                    0,
                                    0
                                )
                            }

                            // The buy button is disabled after a failed collect request.
                            mbUpiCollectBuy.disable()
                        }
                    }
                    Unit
                }
                22 -> {
                    // The access token gets a Bearer prefix, so a token abc is sent as "Bearer
                    // abc", and the branch returns whatever fetchTrueCallerUserInfo returns.
                    val tokenResponse = (p1 as TrueCallerTokenResponse)
                    (binding as TrueCallerService).fetchTrueCallerUserInfo(
                        "Bearer ${tokenResponse.accessToken}"
                    )
                }
                24 -> {
                    val backEvent = p1 as BackEventCompat
                    (binding as Task2).run {
                        // activeCallback becomes the last enabled entry in callbacks, or null when
                        // none is enabled.
                        activeCallback = callbacks.findLast { it.enabled }
                    }
                    Unit
                }
                25 -> {
                    (p1 as Boolean)
                    (binding as ColdStartActivity).run {
                        contentAdapter.selectedItems.let {
                            // With shouldAllowEmpty, any non-empty selection enables the button;
                            // without it, the selection needs at least three items. So two
                            // selected items enable it only when shouldAllowEmpty is set.
                            getBinding().continueButton.isEnabled =
                                !if (shouldAllowEmpty) it.isNullOrEmpty()
                                else (it.isNullOrEmpty() || (it.size <= 2))
                        }
                    }
                    Unit
                }
                else -> {
                    val data = (p1 as StreamerOptions)
                    (binding as ReportDialog).run {
                        // The dialog is dismissed before onConfirmed receives the footer's text
                        // and the StreamerOptions that came in as p1.
                        dismissDialog()
                        callback.onConfirmed(
                            this.binding.value.footerText.text.toString(),
                            data
                        )
                    }
                    Unit
                }
            }
        }
}
