/*
 * Each kind picks one branch of invoke, which casts target and argument to the types that branch
 * expects and returns the branch's value. Kinds 4, 5, 7 and 8 act on login, profile, referral and
 * offer screens and give Unit, or whatever the last call of the branch returns. Kinds 10 and 11
 * build a warning text and pass it on with a value read from target. Kind 12 returns a File.
 * Nothing is kept between calls, so the same instance can be invoked again and redoes its branch
 * from scratch.
 */
package app.callbacks

// R8 merged these kinds into DispatchLambda2; every other kind stands in DispatchLambda2.kt. What stays here does not
// compile against this version's classes, so the build leaves it out (README):
// - library internals named by R8's renamed classes: 10, 11, 12;
// - classes this build does not hold: 5 (app.profile.EditProfileResponseHandler);
// - members this version's classes lack or keep private: 4 (DialogFormBinding.etGuestLoginOtpInput,
//   LoginActivity.submitOtp), 7 (ReferralShareFragment.mContext), 8 (DallaLixOfferFragment.getBinding, parentPaymentVm).

import app.core.replaceFragment
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import android.content.Context
import androidx.core.content.ContextCompat
import app.analytics.trackSubscriptionError
import network.ApiClient
import app.api.service.NetworkUtils
import app.callbacks4.ApiErrorHandler
import app.callbacks4.ConsumerWrapper
import app.callbacks4.TransformingConsumer
import app.core.OfferPricing
import app.core.PaymentGateway
import app.core.PaymentMethod2
import app.core.countWords
import app.core.formatAmount
import app.core.getTrimmedText
import app.core.gone
import app.core.isValidUsername
import app.rewards.MultiCaseLambda
import app.handler.CallbackHandler
import app.handler.ResponseHandler
import app.payment.PaymentMethodSheet
import app.payment.UpiCollectSheet
import app.premium.prompt.PaymentEventCallback
import app.premium.prompt.PremiumLossPromptFragment
import app.premium.prompt.DallaLixActions
import app.premium.prompt.DallaLixOfferFragment
import app.profile.EditProfileResponseHandler
import app.review.ContentRatingBottomSheet
import app.databinding.CardFormBinding
import app.databinding.DialogFormBinding
import app.databinding.FragmentPremiumLossPromptBinding
import app.databinding.LoadingStateBinding
import app.databinding.RatingFormBinding
import app.databinding.SummaryRowBinding
import com.network.eight.adapters.PaymentOptionsSpinnerAdapter
import com.network.eight.model.ErrorBody
import com.network.eight.model.GeneralResponse
import com.network.eight.model.RateRequestBody
import com.network.eight.model.isTrialAllowedToUser
import com.network.eight.ui.login.LoginActivity
import com.network.eight.ui.profile.EditProfileActivity
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * kind, target and argument are fixed at construction, but their types are only checked inside
 * invoke, so a wrong pairing fails with ClassCastException when invoked, not when built.
 */
class DispatchLambda2LibraryParts(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
    ) {
    fun invoke(): Any? = when (kind) {
        4 -> { //LoginActivity
            // Kind 4 takes target as the dialog binding and argument as the login activity; an OTP
            // input that is blank after trimming shows the enter_otp message instead, so submitOtp
            // only runs with some text typed.
            if ((target as DialogFormBinding).etGuestLoginOtpInput.getTrimmedText().isNotEmpty())
                (argument as LoginActivity).submitOtp()
            else
                Logger.showMessage(context = argument as LoginActivity, message = (argument as LoginActivity).getString(R.string.enter_otp))
        }
        5 -> { //EditProfileActivity
            val activity = target as EditProfileActivity
            activity.viewModel
            // The first name is read from the card form's pinInput and rejected when
            // isValidUsername fails or it holds more than one word, so "Ana Maria" counts two
            // words and gets the invalid_first_name error.
            val firstName = (argument as CardFormBinding).pinInput.stringData
            val onComplete = EditProfileResponseHandler(activity, 0)
            val response = GeneralResponse()
            if (!firstName.isValidUsername() || firstName.countWords() > 1) {
                response.error = ErrorBody(message = activity.getString(R.string.invalid_first_name))
            }
            // The handler receives the same GeneralResponse on both paths; only whether its error
            // was set tells a rejected name from an accepted one.
            onComplete.invoke(response)
            Unit
        }
        // Kind 7 takes the text currently shown in the loading-state binding's detailText and
        // hands it to copyToClipboard along with the referral_code_copied string.
        7 -> {//ReferralShareFragment
            ((target as ReferralShareFragment)).mContext.copyToClipboard(
                label = (argument as LoadingStateBinding).detailText.text.toString(),
                text = (target as ReferralShareFragment).getString(R.string.referral_code_copied)
            )
        }
        8 -> {//DallaLixOfferFragment
            // The offer button's own label holds the state: while it reads the apply string no
            // offer is applied and this tap applies one, and any other label takes the removal
            // path below.
            if ((target as SummaryRowBinding).amountText.text == (argument as DallaLixOfferFragment).getString(R.string.apply)) {
                (argument as DallaLixOfferFragment).parentPromptVm.offerLiveData.value.consume()
                    ?.let { offerDetails ->
                        (argument as DallaLixOfferFragment).offerLayoutBinding.amountText.run {
                            // Once an offer is consumed the button reads offer_applied, is
                            // disabled and turns grey, so it stops taking taps.
                            text =
                                (argument as DallaLixOfferFragment).getString(R.string.offer_applied)
                            isEnabled = false
                            setTextColor(
                                ContextCompat.getColor(
                                    (argument as DallaLixOfferFragment).mContext,
                                    R.color.disabled_grey
                                )
                            )
                        }
                        val promptVm = (argument as DallaLixOfferFragment).parentPromptVm
                        val context = (argument as DallaLixOfferFragment).mContext
                        // The action object is built with kind 0, the fragment and the offer, and
                        // is invoked below with the full and the discounted amounts.
                        val onApply = DallaLixActions(0, argument as DallaLixOfferFragment, offerDetails)
                        promptVm.selectedOffer = offerDetails
                        val offerType = offerDetails.offerType
                        val offerValue = offerDetails.offerValue
                        // The discounted price comes from the offer's value and type applied to
                        // the recurring amount, with 0 used when there is no subscription.
                        val promoAmount = OfferPricing.getOfferPrice(
                            offerValue,
                            promptVm.subscription?.recurringAmount ?: 0,
                            context,
                            offerType
                        )
                        Logger.logDebug("${offerDetails.offerType} ${offerDetails.offerValue} $promoAmount", "OFFER")
                        // With no subscription the promo amount is not stored, and onApply
                        // receives 0 and 0 because both safe calls fall back to 0.
                        promptVm.subscription?.promoRecurringAmount = promoAmount
                        onApply.invoke(
                            promptVm.subscription?.recurringAmount ?: 0,
                            promptVm.subscription?.promoRecurringAmount?.toInt() ?: 0
                        )
                    }
            } else {
                (argument as DallaLixOfferFragment).parentPromptVm.selectedOffer = null
                (argument as DallaLixOfferFragment).parentPromptVm.subscription?.promoRecurringAmount = null
                (argument as DallaLixOfferFragment).parentPaymentVm.offerDetails = null
                (argument as DallaLixOfferFragment).parentPaymentVm.subscription?.promoRecurringAmount = null
                (argument as DallaLixOfferFragment).parentFrag.binding.titleView.text =
                    (argument as DallaLixOfferFragment).parentFrag.paymentVm.getSubscriptionTitle((argument as DallaLixOfferFragment).parentFrag.mContext)
                (argument as DallaLixOfferFragment).offerLayoutBinding.amountText.run {
                    // The label goes back to the apply string, the text the first check compares
                    // against, so the next tap applies an offer again.
                    text = (argument as DallaLixOfferFragment).getString(R.string.apply)
                    setTextColor(
                        ContextCompat.getColor(
                            (argument as DallaLixOfferFragment).mContext,
                            R.color.high_contrast_negative
                        )
                    )
                }
                (argument as DallaLixOfferFragment).getBinding().tvDallaLixRecurringPrice.gone()
                // With an offer selected the formatted promo amount is shown, falling back to the
                // recurring amount; without one the recurring amount is shown, so 299 gives "299"
                // and a missing subscription gives "0", which then_price then wraps.
                val price = (argument as DallaLixOfferFragment).parentPromptVm.let { vm ->
                    if (vm.selectedOffer != null)
                        vm.subscription?.promoRecurringAmount?.formatAmount()
                            ?: (vm.subscription?.recurringAmount ?: 0).toString()
                    else (vm.subscription?.recurringAmount ?: 0).toString()
                }
                (argument as DallaLixOfferFragment).getBinding().priceText.text =
                    (argument as DallaLixOfferFragment).getString(R.string.then_price, price)
                (argument as DallaLixOfferFragment).getBinding().footerText.run {
                    // The footer returns to cancel_anytime in the positive high-emphasis style.
                    text = (argument as DallaLixOfferFragment).getString(R.string.cancel_anytime)
                    setTextAppearance(R.style.TextAppearance_HighEmphasisPositive)
                }
                (argument as DallaLixOfferFragment).getBinding().endDateText.text =
                    (argument as DallaLixOfferFragment).parentPaymentVm.getSubscriptionEndDate()
            }
            // Both the apply and the removal paths end here, so kind 8 returns Unit either way.
            Unit
        }
        // Kind 10 reads the element held in argument's ObjectRef twice, once for the kind of item
        // and once for its name, building text such as "Ignoring property under invalid X 'name'",
        // then passes it on together with target's a.
        10 ->
            d3.r_2.a(
                (target as d3.n_2).a,
                StringBuilder("Ignoring property under invalid ")
                    .append(d3.h_2.a((argument as Ref.ObjectRef<*>).element as d3.s_2.c_2))
                    .append(" '")
                    .append((argument.element as d3.s_2.c_2).a)
                    .append('\'')
                    .toString(),
            )
        // Kind 11 builds "Overwriting previously-defined property 'name'" from argument's a and
        // passes it on together with target's a.
        11 ->
            d3.r_2.a(
                (target as d3.n_2).a,
                StringBuilder("Overwriting previously-defined property '")
                    .append((argument as d3.s_2.d_2).a)
                    .append('\'')
                    .toString(),
            )
        // Kind 12 appends ".preferences_pb" to argument's a and places it under datastore in the
        // application's filesDir, so "settings" gives filesDir/datastore/settings.preferences_pb;
        // only the File object is returned and nothing is created on disk.
        12 -> {
            "${(this.argument as h0.b_2).a}.preferences_pb".run {
                File(
                    (this@DispatchLambda2.target as Context).applicationContext.filesDir,
                    "datastore/$this"
                )
            }
        }
    }
}
