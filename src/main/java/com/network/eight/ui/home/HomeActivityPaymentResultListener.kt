/*
 * Turns a Razorpay checkout result into a PaymentStatus posted on AppStore.itemFlow, with logging
 * and analytics along the way. On error it clears the two keys saved during validation, reads a
 * reason from the JSON response if it can, and posts NO_PAYMENT for cancellations or FAILURE
 * otherwise. On success it records a purchase event from the callback data and posts SUCCESS.
 */
package com.network.eight.ui.home

import app.analytics.trackSubscriptionError
import app.analytics.trackSubscriptionPurchase as trackSubscriptionEvent
import androidx.lifecycle.lifecycleScope
import com.network.eight.model.RazorPayCallbackData
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.core.AppSession as AppStore
import app.core.Logger
import app.core.PaymentGateway
import app.core.PaymentStatus
import app.core.EncryptedPrefs.remove as removeEncryption

class HomeActivityPaymentResultListener(
    private val activity: HomeActivity,
    private val callbackData: RazorPayCallbackData
) : PaymentResultWithDataListener {
    override fun onPaymentError(code: Int, response: String?, paymentData: PaymentData?) {
        // Runs in the activity's lifecycle scope on the main dispatcher, so it stops if the
        // activity is destroyed first.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            removeEncryption("takenSubscriptionId")
            removeEncryption("takenPaymentGateway")
            // Stays null when the response is null or unparseable; the analytics message then ends
            // in "null" and the status becomes FAILURE.
            var description: String? = null
            try {
                Logger.d("DATA ${paymentData?.data}", "FAILURE")
                response?.let {
                    // that's contains the description
                    val paymentResponse = response.toString()
                    // Expects a body shaped like {"error":{"reason":...}}; malformed JSON or a
                    // missing key throws a JSONException, caught below, leaving description null.
                    val jsonObject = JSONObject(paymentResponse)
                    val errorObject = jsonObject.getJSONObject("error")
                    description = errorObject.getString("reason")
                    Logger.d("STRING DATA $description", "FAILURE")
                }
                Logger.d("CODE $code", "FAILURE")
            } catch (e: Exception) {
                Logger.e(e)
            }

            trackSubscriptionError(
                activity,
                callbackData.paymentApp.name,
                PaymentGateway.RAZORPAY.name,
                "Payment error called $description"
            )
            // For example, a reason of "cancelled" or "CANCEL_BY_USER" gives NO_PAYMENT, while
            // "bank_declined" or null gives FAILURE.
            if (description?.startsWith("cancel", ignoreCase = true) == true) {
                AppStore.itemFlow.postValue(PaymentStatus.NO_PAYMENT)
            } else AppStore.itemFlow.postValue(PaymentStatus.FAILURE)
        }
    }

    override fun onPaymentSuccess(razorpayPaymentId: String, data: PaymentData) {
        Logger.d(data.data.toString(), "RAZORPAY_SUCCESS")
        trackSubscriptionEvent(
            activity,
            callbackData.offerCode,
            callbackData.isTrialPurchase,
            callbackData.songDataClicked?.audioList?.get(0),
            callbackData.songDataClicked?.parentName,
            callbackData.planName,
            callbackData.finalPlanValue,
            callbackData.paymentApp,
            PaymentGateway.RAZORPAY,
            callbackData.expiryDate,
            callbackData.source
        )
        AppStore.itemFlow.postValue(PaymentStatus.SUCCESS)
    }
}
