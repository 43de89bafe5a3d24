/*
 * Each kind picks one branch of invoke, which casts target to the screen, sheet or adapter that
 * branch expects. Branches that start work hand the results to callback objects built here instead
 * of returning them: kind 1 uses TaggedDispatcher, kind 15 uses CallbackDispatcher, and kind 18
 * uses ActionResultHandler and ResponseHandler. Kinds 1 and 18 check connectivity first and show a
 * no-internet message in place of any request. Most branches return Unit; kind 5 returns a view
 * model, kind 19 returns a String, and kinds not listed return Unit.
 */
package app.callbacks

// R8 merged these kinds into MultiActionLambda; every other kind stands in MultiActionLambda.kt. What stays here does not
// compile against this version's classes, so the build leaves it out (README):
// - classes this build does not hold: 1 (app.sms.PackageChecker), 5 (com.network.eight.adapters.ServerDrivenAdapter),
//   16 (backevent.BackEventDispatcher);
// - members this version's classes lack or keep private: 4 (UsersFansFragment.getBinding), 7
//   (ShareTemplateFragment.callback.onShare), 9 (MySubscriptionFragment.loadData), 11 (CardExpirySheet.parentFrag),
//   12 and 13 (PremiumFeaturesSheet, UpiCollectSheet dismissSheet), 15 (buildProductQueryParams, sharedHelper),
//   18 (TelveLixItemViewModel.titleLiveData takes a MessageEvent), 8 (SubscriptionStatusViewModel has no selectedData,
//   selectedEvent or getEventLiveData);
// - 19 returns a String, and MultiActionLambda.invoke returns Unit.

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.api.service.AppApi
import app.api.service.NetworkUtils
import app.core.FragmentUtils
import app.core.PaymentGateway
import app.core.PaymentType
import app.core.gone
import app.core.show
import app.dispatch2.CallbackDispatcher
import app.handler.ResponseHandler
import app.launch.viewModel
import app.api.service.RetrofitProvider
import app.payment.CardExpirySheet
import app.payment.PremiumFeaturesSheet
import app.payment.UpiCollectSheet
import app.premium.prompt.PremiumLossPromptFragment
import app.callbacks4.ActionResultHandler
import app.callbacks4.ConsumerWrapper
import app.repository.ErrorConsumerWrapper
import app.repository.ErrorHandler
import app.repository.SuccessHandler
import app.share.ui.ShareTemplateFragment
import app.sms.PackageChecker
import app.ui2.ArtistDetailFragment
import app.ui.telvelix.TelveLixFragment
import app.ui.telvelix.TelveLixItemFragment
import app.ui.downloads.DownloadedEpisodesFragment
import app.callbacks3.TaggedDispatcher
import backevent.BackEventDispatcher
import com.network.eight.adapters.ServerDrivenAdapter
import com.network.eight.adapters.ServerDrivenUIAdapterViewModel
import com.network.eight.model.CardDetails
import com.network.eight.model.IdRequestBody
import com.network.eight.model.LikeData
import com.network.eight.model.isTrialAllowedToUser
import com.network.eight.ui.login.LoginActivity
import org.json.JSONObject
import payment.CancelReasonFragment
import payment.MySubscriptionFragment
import ui.profile.fans.UsersFansFragment

/**
 * target has no fixed type and is cast only when invoke runs, so a wrong target for the chosen
 * kind fails there with ClassCastException.
 */
class MultiActionLambdaLibraryParts(
    private val target: Any,
    private val kind: Int,
) {
    fun invoke(): Any = when (kind) {
        // Kind 1 checks that the package is installed, hides the keyboard, and checks the network
        // before showing the loading dialog. It then builds one request JSON with method get and
        // params holding the cid string and uxmode anf.
        1 -> {
            val activity = target as LoginActivity
            if (PackageChecker.isInstalled(activity)) {
                FragmentUtils.hideKeyboard(activity)
                if (NetworkUtils.isNetworkConnected(activity)) {
                    activity.showLoadingDialog()
                    val sdkRequest = JSONObject().apply {
                        put("method", "get")
                        put("params", JSONObject().apply {
                            put("cid", activity.getString(R.string.whatsapp_cid))
                            put("uxmode", "anf")
                        })
                    }
                    // The same JSON object is passed to both setup and requestVerification, and
                    // the listener is set before the verification request goes out, so results
                    // reach TaggedDispatcher kind 1.
                    activity.whatsAppSDK.run {
                        init()
                        setup(activity, sdkRequest)
                        handleIntent(activity.intent)
                        start()
                        setListener(TaggedDispatcher(activity, 1))
                        requestVerification(sdkRequest)
                    }
                } else {
                    Logger.showToast(0, activity.getString(R.string.no_internet_connection), activity)
                }
            } else {
                // When the package is missing, the store page is opened instead. Both catch blocks
                // log the exception and show the same error toast, so the user sees one message
                // whichever way starting the activity fails.
                try {
                    Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse("market://details?id=com.whatsapp")
                    }.also { activity.startActivity(it) }
                } catch (e: ActivityNotFoundException) {
                    Logger.logException(e)
                    Logger.showToast(0, activity.getString(R.string.error_something_went_wrong), activity)
                } catch (e: Exception) {
                    Logger.logException(e)
                    Logger.showToast(0, activity.getString(R.string.error_something_went_wrong), activity)
                }
            }
            Unit
        }
        // Kind 4 hides the load-more text and shows progress. A currentPage of 0 loads the first
        // page of fans and 1 loads more; any other page value only swaps the two views and loads
        // nothing.
        4 -> {
            val fragment = target as UsersFansFragment
            fragment.getBinding().run {
                tvFansLoadMore.gone()
                pbFansProgress.show()
                val page = fragment.getViewModel().currentPage
                if (page == 0) {
                    fragment.getViewModel().loadFans(fragment.mContext)
                } else if (page == 1) {
                    fragment.getViewModel().loadMoreFans(fragment.mContext)
                }
            }
            Unit
        }
        // Kind 5 returns the view model obtained for the adapter's viewModelStoreOwner, cast to
        // ServerDrivenUIAdapterViewModel.
        5 -> viewModel((target as ServerDrivenAdapter).viewModelStoreOwner, ServerDrivenUIAdapterViewModel()) as ServerDrivenUIAdapterViewModel
        7 -> (target as ShareTemplateFragment).callback.onShare()
        // Kind 8 clears both the stored selection and its event, then sets the event live data to
        // null so observers also see it cleared.
        8 -> {
            val parentVm = (target as CancelReasonFragment).parentVm
            parentVm.selectedData = null
            parentVm.selectedEvent = null
            parentVm.getEventLiveData().setValue(null)
            Unit
        }
        9 -> (target as MySubscriptionFragment).loadData()
        11 -> {
            val sheet = target as CardExpirySheet
            val parentFragment = sheet.parentFrag
            // The expiry must read as MM/YY. "07/27" gives month 7 from characters 0 to 1 and year
            // 27 from index 3 on. A null expiry or non-digits in it throw before any purchase
            // starts; the CVV goes as typed, leading zeros kept.
            val cardNumber = sheet.getBinding().cardNumberInput.text.toString()
            val cardHolderName = sheet.getBinding().cardNameInput.text.toString()
            val cardExpiry = sheet.getBinding().expiryInput.text!!
            val year = cardExpiry.subSequence(3, cardExpiry.length).toString().toInt()
            val month = cardExpiry.subSequence(0, 2).toString().toInt()
            val cvv = sheet.getBinding().cvvInput.text.toString()
            val cardDetails = CardDetails(cardNumber, month, year, cvv, cardHolderName)
            // The loading dialog appears before the purchase starts. trialAllowed is recomputed on
            // every tap and stored on the parent fragment, and the gateway and card payment type
            // are set on the view model before startSubscriptionPurchase receives the card details
            // and the payment webview.
            parentFragment.showLoadingDialog()
            val vm = parentFragment.paymentVm
            parentFragment.trialAllowed = isTrialAllowedToUser()
            vm.paymentGateway = PaymentGateway.RAZORPAY
            vm.setPaymentType(PaymentType.CARD)
            vm.startSubscriptionPurchase(parentFragment.mContext,
                parentFragment.trialAllowed,
                parentFragment.getBinding().webviewRazorpay,
                cardInfo = cardDetails)
            // The sheet is dismissed as soon as startSubscriptionPurchase returns, not when the
            // purchase finishes.
            sheet.dismissSheet()
        }
        // Kinds 12 and 13 only dismiss their sheet.
        12 -> (target as PremiumFeaturesSheet).dismissSheet()
        13 -> (target as UpiCollectSheet).dismissSheet()
        // Kind 15 builds the product query from the payment view model, and results go to
        // CallbackDispatcher kind 15; with sharedHelper null the safe call skips the query and the
        // branch still gives Unit.
        15 -> {
            val fragment = target as PremiumLossPromptFragment
            val query = fragment.paymentVm.buildProductQueryParams()
            fragment.sharedHelper?.queryProducts(query, CallbackDispatcher(fragment, 15))
            Unit
        }
        // Looks up the last enabled callback, then clears the active one.
        16 -> (target as BackEventDispatcher).run { callbacks.findLast { it.enabled }; activeCallback = null }
        18 -> {
            val fragment = target as TelveLixItemFragment
            if (NetworkUtils.isNetworkConnected(fragment.mContext)) {
                fragment.shortsItemVm.run {
                    // Optimistically show the toggled like state before the request completes.
                    val updatedCount = if (audioShortData.isLiked) audioShortData.likes - 1 else audioShortData.likes + 1
                    // The like count and icon show the state after the toggle: isLiked with 10
                    // likes shows 9 with ic_like_24dp, and not liked with 10 shows 11 with
                    // ic_liked_24dp.
                    titleLiveData.setValue(LikeData(updatedCount, if (audioShortData.isLiked) R.drawable.ic_like_24dp else R.drawable.ic_liked_24dp))
                    val context = fragment.mContext
                    val requestBody = IdRequestBody(audioShortData.id)
                    // The request action is chosen from the same isLiked flag, so "unlike" is sent
                    // when the item is currently liked.
                    val action = if (audioShortData.isLiked) "unlike" else "like"
                    if (NetworkUtils.isNetworkConnected(context)) {
                        repository.apply {
                            val onSuccess = ActionResultHandler(action, this@run, context, requestBody, 1)
                            val onError = ResponseHandler(this@run, 27)
                            // Any earlier request still held in disposable is disposed first, so
                            // repeated taps leave only the latest request running.
                            disposable?.let { it.dispose() }
                            val request = RetrofitProvider().createRetrofit("https://api.example/prod/").create(AppApi::class.java)
                                .performAction(action, requestBody)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                            // A success passes through SuccessHandler into ActionResultHandler
                            // with the action, view model, context and body; an error passes
                            // through ErrorHandler into ResponseHandler kind 27.
                            val observer = ConsumerSingleObserver(
                                ConsumerWrapper(SuccessHandler(onSuccess, 0), 0),
                                ErrorConsumerWrapper(ErrorHandler(onError, context, 0), 0)
                            )
                            request.subscribe(observer)
                            // The observer is kept as the disposable, so the next tap can cancel
                            // it.
                            disposable = observer
                        }
                    } else {
                        // This inner offline case posts the message to progressLiveData, whereas
                        // the outer offline case shows a toast.
                        progressLiveData.setValue(context.getString(R.string.no_internet_connection))
                    }
                }
            } else {
                // Offline, nothing is toggled or sent and only the toast appears.
                Logger.showToast(0, fragment.getString(R.string.no_internet_connection), fragment.mContext)
            }
            Unit
        }
        // Kind 19 returns a message with target interpolated through its toString.
        19 -> "failed to resolve region from $target"
        else -> Unit
    }
}
