/*
 * Calls the subscription endpoints of SubscriptionService and reports each outcome only through
 * the caller's onSuccess and onError callbacks, returning nothing. Each method builds its own
 * service from a new RetrofitProvider, runs the request on the io scheduler and delivers results
 * on the Android main thread. All methods but cancelSubscription log transport failures and turn
 * them into an ErrorBody through NetworkUtils.errorBodyFor, each with its own fallback message.
 * Some methods also turn an empty, null or unwanted payload into an error. cancelSubscription also
 * rewrites the cached logged-in user, and fetchSubscriptionInfo answers a 403 with a logout
 * broadcast.
 */
package app.callbacks4

import android.content.Context
import app.api.service.NetworkUtils
import app.api.service.RetrofitProvider
import app.api.service.SubscriptionService
import app.core.Logger2
import app.core.PaymentGateway
import app.core.sendLogoutBroadcast
import com.network.eight.R
import com.network.eight.model.ErrorBody
import com.network.eight.model.GeneralResponse
import com.network.eight.model.RazorPaySubscriptionRequest
import com.network.eight.model.SubscriptionIdRequestModel
import com.network.eight.model.SubscriptionItem
import com.network.eight.model.SubscriptionListItem
import com.network.eight.model.UserSubscriptionInfo
import com.network.eight.model.getLoggedInUserData
import com.network.eight.model.saveDataToPreference
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.HttpURLConnection

/**
 * Holds no fields, so calls share no state and may overlap freely.
 */
class SubscriptionRepository {

    /**
     * Asks the named gateway to cancel; a response with isSuccess false still arrives as a success
     * emission, so it is turned into an error here.
     */
    fun cancelSubscription(
        mContext: Context,
        gateway: PaymentGateway,
        cancelRequestBody: SubscriptionIdRequestModel,
        onSuccess: () -> Unit,
        onError: (Any?) -> Unit,
    ) {
        // The Single is only built here; no request is sent until subscribe is called below.
        val apiService = RetrofitProvider().createRetrofit("https://subscriptions.example/prod/").create(
            SubscriptionService::class.java).cancelSubscription(gateway.name, cancelRequestBody)

        // Both handlers run on the Android main thread, so callbacks may touch views directly.
        apiService.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { response: GeneralResponse ->
                // On success the cached plan is marked canceled and saved before onSuccess runs.
                if (response.isSuccess) {
                    // With no cached user the local update is skipped, but onSuccess still runs.
                    getLoggedInUserData()?.let {
                        // Replaces the whole plan info object, so any other fields it held fall
                        // back to the constructor's defaults.
                        it.subscriptionPlanInfo = UserSubscriptionInfo("SUBSCRIPTION_STATE_CANCELED")
                        saveDataToPreference(it)
                    }
                    onSuccess()
                } else {
                    // Uses code 403, the code fetchSubscriptionInfo treats as a logout trigger;
                    // here it only reaches onError.
                    onError(ErrorBody(403, mContext.getString(R.string.subscription_pause_error)))
                }
            },
            ErrorHandler2(onError, mContext, 14)
        )

    }

    /**
     * Success emissions go to ItemsOrErrorCallback, which gets both callbacks and the context;
     * transport failures carry the network-error message.
     */
    fun subscribeWithRazorpay(
        mContext: Context,
        razorPaySubscriptionRequest: RazorPaySubscriptionRequest,
        onSuccess: (Any?) -> Unit,
        onError: (Any?) -> Unit,
    ) {
        val paymentCallback =
            ItemsOrErrorCallback(onSuccess, onError, mContext, 2)
        val apiService = RetrofitProvider().createRetrofit("https://subscriptions.example/prod/").create(
            SubscriptionService::class.java).subscribeRazorPay(razorPaySubscriptionRequest)

        apiService.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            paymentCallback,
            { exception ->
                Logger2.logException(exception)
                onError(NetworkUtils.errorBodyFor(mContext.getString(R.string.errorMsgAPINetwork), exception))
            }
        )

    }

    /**
     * Callers get either a non-empty plan list or an ErrorBody, never an empty list.
     */
    fun fetchSubscriptionList(
        mContext: Context,
        onSuccess: ((ArrayList<SubscriptionListItem>) -> Unit),
        onError: ((ErrorBody) -> Unit),
    ) {
        val paymentCallback: (ArrayList<SubscriptionListItem>) -> Unit = { plans ->
            if (plans.isNotEmpty()) {
                onSuccess.invoke(plans)
            } else {
                // Only errorMessage is set, so errorCode keeps ErrorBody's default, unlike the
                // explicit 404 in fetchSubscriptionItem.
                val errorBody =
                    ErrorBody(errorMessage = mContext.getString(R.string.something_went_wrong_msg2))
                onError.invoke(errorBody)
            }
        }

        val apiService = RetrofitProvider().createRetrofit("https://subscriptions.example/prod/").create(
            SubscriptionService::class.java).fetchSubscriptionPlans()

        apiService.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            paymentCallback,
            { exception ->
                Logger2.logException(exception)
                // Uses a different message from the empty-list case, so the two failures differ
                // only in their text.
                val errorBody: ErrorBody = NetworkUtils.errorBodyFor(mContext.getString(R.string.something_went_wrong_msg), exception)
                onError.invoke(errorBody)

            }
        )

    }

    /** One plan by id; with offerId, the plan's offer of that id comes in its offerList. */
    fun loadPlanOfferById(
        mContext: Context,
        planId: String,
        offerId: String?,
        onSuccess: ((SubscriptionListItem) -> Unit),
        onError: ((ErrorBody) -> Unit),
    ) {
        // offerId may be null and is passed to fetchPlanOffer unchanged.
        val apiService = RetrofitProvider().createRetrofit("https://subscriptions.example/prod/").create(
            SubscriptionService::class.java).fetchPlanOffer(planId, offerId)

        // The plan goes straight to onSuccess, with no empty or null check as in
        // fetchSubscriptionList.
        apiService.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            onSuccess,
            { exception ->
                Logger2.logException(exception)
                onError.invoke(NetworkUtils.errorBodyFor(mContext.getString(R.string.something_went_wrong_msg), exception))
            }
        )
    }

    /** The user's win-back push; none (the offer-list-empty error) goes to onError. */
    fun fetchPremiumUserPush(
        mContext: Context,
        onSuccess: (Any?) -> Unit,
        onError: (Any?) -> Unit,
    ) {
        // Success emissions are handed to ResponseCallback2 with both callbacks and the context.
        val paymentCallback = ResponseCallback2(onSuccess, onError, mContext, 4)
        val apiService = RetrofitProvider().createRetrofit("https://subscriptions.example/prod/").create(
            SubscriptionService::class.java).fetchPremiumUserPush()

        apiService.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            paymentCallback,
            { exception ->
                Logger2.logException(exception)
                // Transport failures fall back to the offer-list-empty message.
                onError(NetworkUtils.errorBodyFor(mContext.getString(R.string.offerListIsEmpty), exception))
            }
        )
    }

    /**
     * A missing current plan is reported as an error rather than as a success.
     */
    fun fetchSubscriptionItem(
        mContext: Context,
        onSuccess: ((SubscriptionItem) -> Unit),
        onError: ((ErrorBody) -> Unit),
    ) {
        // The parameter is nullable so a missing plan can be routed: null gives ErrorBody(404,
        // something_went_wrong_msg5) to onError.
        val paymentCallback: (SubscriptionItem?) -> Unit = { plan ->
                if (plan != null) {
                    onSuccess.invoke(plan)
                } else {
                    val errorBody = ErrorBody(
                        HttpURLConnection.HTTP_NOT_FOUND,
                        errorMessage = mContext.getString(R.string.something_went_wrong_msg5)
                    )
                    onError.invoke(errorBody)
                }
            }

        val apiService = RetrofitProvider().createRetrofit("https://subscriptions.example/prod/").create(
            SubscriptionService::class.java).fetchCurrentSubscribedPlan()

        apiService.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            paymentCallback,
            { exception ->
                Logger2.logException(exception)
                // Network failures use something_went_wrong_msg1, which is distinct from the 404
                // message above.
                val errorBody: ErrorBody = NetworkUtils.errorBodyFor(mContext.getString(R.string.something_went_wrong_msg1), exception)
                onError.invoke(errorBody)
            }
        )

    }

    /**
     * The gateway is sent by its enum name next to the subscription id.
     */
    fun fetchSubscriptionInfo(
        mContext: Context,
        paymentGateway: PaymentGateway,
        subscriptionId: String,
        onSuccess: ((UserSubscriptionInfo) -> Unit),
        onError: ((ErrorBody) -> Unit),
    ) {
        // Only forwards the state; only failures get special handling in this method.
        val paymentCallback: (UserSubscriptionInfo) -> Unit = { plan ->
            onSuccess.invoke(plan)
        }
        val apiService = RetrofitProvider().createRetrofit("https://subscriptions.example/prod/").create(
            SubscriptionService::class.java).checkSubscriptionState(paymentGateway.name, subscriptionId)

        apiService.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            paymentCallback,
            { exception ->
                Logger2.logException(exception)
                val errorBody: ErrorBody = NetworkUtils.errorBodyFor(mContext.getString(R.string.something_went_wrong_msg4), exception)

                // A forbidden response logs the user out instead of reporting the error
                if (errorBody.errorCode == HttpURLConnection.HTTP_FORBIDDEN) {
                    // The check compares the errorCode that errorBodyFor produced; any other code,
                    // such as 500, reaches onError instead.
                    sendLogoutBroadcast(
                        mContext,
                        isUnauthorized = true
                    )
                } else {
                    onError.invoke(errorBody)
                }
            }
        )
    }

    /**
     * With isCheckForRenewCase false it just reports the current state; with true, onSuccess(null)
     * means a renewal may start and onError means it is blocked.
     */
    fun checkSubscriptionStatus(mContext: Context, onSuccess: ((UserSubscriptionInfo?) -> Unit), onError: (ErrorBody) -> Unit, isCheckForRenewCase: Boolean) {
        val paymentCallback: (UserSubscriptionInfo) -> Unit = { plan ->
            if (isCheckForRenewCase) {
                // Only these two exact strings block renewal; any other state string falls through
                // to onSuccess(null).
                if (plan.subscriptionState == "SUBSCRIPTION_STATE_ACTIVE" || plan.subscriptionState == "SUBSCRIPTION_STATE_CANCELED") {
                    var errorBody = ErrorBody(errorMessage = mContext.getString(R.string.subs_renew_error_msg))
                    onError.invoke(errorBody)
                } else {
                    // Null signals "renewal allowed", so the plan itself is not passed on in the
                    // renew case.
                    onSuccess.invoke(null)
                }
            } else {
                // Outside renew mode the plan is passed on whatever its state.
                onSuccess.invoke(plan)
            }

        }

        val apiService = RetrofitProvider().createRetrofit("https://subscriptions.example/prod/").create(
            SubscriptionService::class.java).fetchCurrentSubscriptionState()

        apiService.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            paymentCallback,
            { exception ->
                Logger2.logException(exception)
                val errorBody: ErrorBody = NetworkUtils.errorBodyFor(mContext.getString(R.string.something_went_wrong_msg), exception)
                // In renew mode a 404 counts as success and a 500 goes to onError; outside renew
                // mode every failure reaches onError.
                if (isCheckForRenewCase) {
                    // No subscription found means renewal is allowed
                    if (errorBody.errorCode == HttpURLConnection.HTTP_NOT_FOUND) {
                        onSuccess.invoke(null)
                    } else {
                        onError.invoke(errorBody)
                    }
                } else {
                    onError.invoke(errorBody)
                }
            }
        )
    }
}
