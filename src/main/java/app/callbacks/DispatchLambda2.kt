/*
 * DispatchLambda2 is a no-argument callback that runs one of several screen actions, chosen by an
 * integer kind. Each branch casts the untyped target and argument to the types it needs. The
 * branches cover starting playback from a detail screen, sending a content rating, opening the
 * referral share screen, setting a title, acting on the chosen payment option and copying to the
 * clipboard. The only state is the three constructor values, which are read again on every invoke,
 * so one instance can be run more than once.
 */
package app.callbacks

import app.databinding.RatingFormBinding
import app.review.ContentRatingBottomSheet
import app.api.service.NetworkUtils
import com.network.eight.model.RateRequestBody
import app.handler.CallbackHandler
import app.handler.ResponseHandler
import network.ApiClient
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import app.callbacks4.ConsumerWrapper
import app.rewards.MultiCaseLambda
import app.callbacks4.TransformingConsumer
import app.callbacks4.ApiErrorHandler
import app.adapters2.SpinnerAdapter2 as PaymentOptionsSpinnerAdapter
import app.analytics.trackSubscriptionError
import app.core.ContentSource
import app.core.PaymentGateway
import app.core.PaymentMethod2
import app.databinding.FragmentPremiumLossPromptBinding
import app.payment.PaymentMethodSheet
import app.payment.UpiCollectSheet
import app.premium.prompt.PaymentEventCallback
import app.premium.prompt.PremiumLossPromptFragment
import com.network.eight.model.isTrialAllowedToUser
import app.core.Logger
import app.core.canAccessContent
import app.core.FragmentUtils
import app.core.copyToClipboard
import app.core.show
import app.mylibrary.ui.MySpaceFragment
import app.referral.ReferralDetailFragment
import app.referral.share.ReferralShareFragment
import app.databinding.WalletScreenBinding
import com.network.eight.R
import com.network.eight.model.isUserRegistered
import kotlin.jvm.internal.Lambda
import org.json.JSONObject
import com.network.eight.ui.home.publishedContent.SingleDetailFragment
import kotlin.jvm.internal.Ref

/**
 * The kind, target and argument must match what the branch expects, because a mismatched pair
 * fails with a ClassCastException only when invoke runs. Lambda(0) declares that the callback
 * takes no arguments.
 */
class DispatchLambda2(
    val kind: Int,
    val target: Any?,
    val argument: Any?,

    ) : Lambda<Unit>(0), () -> Unit {
    /**
     * Any kind other than 0, 1, 2, 3, 6 or 9 falls into the last branch, which treats target as a
     * MySpaceFragment and argument as a String. For example, kind 4 copies to the clipboard.
     */
    override fun invoke(): Unit = when (kind) {
        2 -> { //SingleDetailFragment
            val fragment = target as SingleDetailFragment
            // buildSongData can return null, and in that case the error alert is shown instead of
            // playing anything.
            val song = fragment.detailVm.buildSongData(contentSource = ContentSource.HOME)
            if (song != null) {
                // Only the first audio entry and the item's access and content types decide which
                // path is taken.
                val isLiveStream = song.audioList[0].canAccessContent(
                    fragment.detailVm.contentItem?.contentAccessType,
                    fragment.detailVm.contentItem?.contentType
                )
                // When the access check passes, the song is handed over as a clicked song. When it
                // fails, the song is played directly.
                if (isLiveStream) {
                    // A null argument counts as false, which means not a notification click.
                    val notificationClick = (argument as Boolean?) ?: false
                    // Registered users, and any user arriving from a notification, reach
                    // setClickedSong.
                    if (!isUserRegistered() && !notificationClick) {
                        // Unregistered users only get the event properties built; nothing is opened
                        fragment.parentActivity
                        JSONObject().apply {
                            put("source", fragment.detailVm.streamingType)
                            put(
                                "content_title",
                                fragment.detailVm.contentItem?.name
                            )
                        }
                    } else
                        fragment.parentActivity.setClickedSong(song)
                } else {
                    // This runs when canAccessContent returned false.
                    fragment.parentActivity.playSongData(song)
                }
            } else {
                // With no song built, the alert's action closes the detail screen.
                Logger.showMessage(context = fragment.mContext, message = fragment.getString(R.string.unknown_error), onPositiveClick = { fragment.parentActivity.popFragmentStack(false) })
            }
            Unit
        }
        3 -> { //ContentRatingBottomSheet
            // In this branch the target is the form binding and the argument is the bottom sheet.
            val button = (target as RatingFormBinding).button
            // The button's current label decides the action. If it equals the localized cancel
            // text, the sheet closes. Any other label sends the rating.
            if (button.text.toString() == (argument as ContentRatingBottomSheet).getString(R.string.cancel)) {
                (argument as ContentRatingBottomSheet).dismiss()
            } else {
                val ratingVm = (argument as ContentRatingBottomSheet).ratingVm
                val context = (argument as ContentRatingBottomSheet).mContext
                // The bar's float rating is cut down by toInt, so 3.5 is sent as 3.
                val rating = (target as RatingFormBinding).ratingBar.rating
                // Without a network connection nothing is sent and no message is shown.
                if (NetworkUtils.isNetworkConnected(context)) {
                    // The lazy repository is resolved before the request is sent
                    ratingVm.repository
                    // If publishedItem is null, this line throws a NullPointerException before any
                    // request is built.
                    val body = RateRequestBody(ratingVm.publishedItem!!.id, rating.toInt())
                    val onSuccess = CallbackHandler(ratingVm, 4)
                    val onError = ResponseHandler(ratingVm, 3)
                    // The request runs on the IO scheduler and its result is delivered on the main
                    // thread. Success is wrapped together with the request body, and errors go
                    // through ApiErrorHandler before reaching onError.
                    ApiClient.getApiService().rateContent(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            ConsumerSingleObserver(
                                ConsumerWrapper(MultiCaseLambda(3, body, onSuccess), 17),
                                TransformingConsumer(ApiErrorHandler({ onError(it) }, context, 5), 19)
                            )
                        )
                }
            }
            Unit
        }
        // The share screen is placed in the child container first, and then the wallet's fragment
        // container is made visible.
        6 -> {//ReferralDetailFragment
            FragmentUtils.replaceFragment(
                target as ReferralDetailFragment,
                ReferralShareFragment(),
                R.id.fcv_referral_detail_child_container
            )
            (argument as WalletScreenBinding).fragmentContainer.show()
        }
        // The argument is a captured mutable reference, so the title uses its value at the time
        // invoke runs, not at construction. Its element must be a String.
        0 -> { //ContentInfoFragment
            (target as ContentInfoFragment).setTitleText((argument as Ref.ObjectRef<*>).element as String)
        }
        // Kind 1 passes the title directly as a String.
        1 -> { //ContentInfoFragment
            (target as ContentInfoFragment).setTitleText(argument as String)
        }
        // The trial flag is refreshed from isTrialAllowedToUser before it is logged and before any
        // payment path runs.
        9 -> { //PremiumLossPromptFragment
            (target as PremiumLossPromptFragment).isTrialAllowed = isTrialAllowedToUser()
            // A missing adapter means no payment options are loaded. That case records an error
            // and shows an alert. If findEquivalentItem returns null, nothing happens.
            if ((argument as FragmentPremiumLossPromptBinding).paymentSpinner.adapter != null) {
                Logger.logDebug("BUYING SUBSCRIPTION ${(target as PremiumLossPromptFragment).isTrialAllowed}", "BILLING")
                ((argument as FragmentPremiumLossPromptBinding).paymentSpinner.adapter as PaymentOptionsSpinnerAdapter).findEquivalentItem((argument as FragmentPremiumLossPromptBinding).paymentSpinner.selectedItemPosition)
                    ?.apply {
                        (target as PremiumLossPromptFragment).paymentVm.paymentType = this
                        // Branches follow the declaration order of the payment methods
                        when (ordinal) {
                            // Ordinals 0 to 4 each pass the item's key and one named payment
                            // method to onPaymentSelected.
                            0 -> (target as PremiumLossPromptFragment).onPaymentSelected(key, PaymentMethod2.PHONEPE)
                            1 -> (target as PremiumLossPromptFragment).onPaymentSelected(key, PaymentMethod2.GPAY)
                            2 -> (target as PremiumLossPromptFragment).onPaymentSelected(key, PaymentMethod2.PAYTM)
                            3 -> (target as PremiumLossPromptFragment).onPaymentSelected(key, PaymentMethod2.BHIM)
                            4 -> (target as PremiumLossPromptFragment).onPaymentSelected(key, PaymentMethod2.AMAZONPAY)
                            // Ordinal 5 opens the collect sheet rather than a named app; 6 (Card) the
                            // other methods' sheet; any unlisted ordinal does nothing.
                            5 -> UpiCollectSheet().show((target as PremiumLossPromptFragment).childFragmentManager, "cardPaymentDialogTag")
                            // The gateway is set to GOOGLE_PLAY before the subscription is created
                            // with the fragment's context.
                            7 -> {
                                (target as PremiumLossPromptFragment).paymentVm.paymentGateway = PaymentGateway.GOOGLE_PLAY
                                (target as PremiumLossPromptFragment).paymentVm.createGooglePlaySubscription((target as PremiumLossPromptFragment).mContext)
                            }
                            6 -> PaymentMethodSheet().show((target as PremiumLossPromptFragment).childFragmentManager, "othersPaymentMethodDialogTag")
                            else -> {}
                        }
                    }
            } else {
                // The error is recorded before the alert is shown. The payment details are passed
                // as null because no option exists.
                trackSubscriptionError((target as PremiumLossPromptFragment).mContext, null, null, "NO PAYMENT OPTIONS")
                // The alert's positive action is handled by a PaymentEventCallback bound to this
                // fragment.
                Logger.showMessage(
                    context = (target as PremiumLossPromptFragment).mContext,
                    message = (target as PremiumLossPromptFragment).getString(R.string.payment_options_not_available),
                    onPositiveClick = PaymentEventCallback(target as PremiumLossPromptFragment, 5),
                )
            }
            // Each branch that ends in an if/else returns Unit explicitly, so the when stays a
            // Unit expression.
            Unit
        }
        else -> { //MySpaceFragment
            (target as MySpaceFragment).mContext.copyToClipboard(
                label = argument as String,
                text = (target as MySpaceFragment).getString(R.string.promo_code_copied)
            )
        }
    }
}
