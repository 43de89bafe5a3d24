/*
 * Reacts to Razorpay field validation. Success saves the subscription id and gateway name in
 * encrypted storage, then submits the payload with a HomeActivityPaymentResultListener; failure
 * posts FAILURE to AppStore.itemFlow without submitting.
 */
package com.network.eight.ui.home

import androidx.lifecycle.lifecycleScope
import com.network.eight.model.RazorPayCallbackData
import com.razorpay.ValidationListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.core.AppSession as AppStore
import app.core.Logger
import app.core.PaymentGateway
import app.core.PaymentStatus
import app.core.EncryptedPrefs.saveEncrypted as putEncrypted

class HomeActivityValidationListener(
    private val callbackData: RazorPayCallbackData,
    private val activity: HomeActivity,
    private val payload: JSONObject
) : ValidationListener {
    override fun onValidationSuccess() {
        Logger.d("VALIDATION SUCCESS", "RAZORPAY")
        putEncrypted(callbackData.subscriptionId, "takenSubscriptionId")
        putEncrypted(PaymentGateway.RAZORPAY.name, "takenPaymentGateway")
        // Submission starts only after both keys are saved, so they already exist when the payment
        // error path removes them.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            activity.getRazorpay().submit(payload, HomeActivityPaymentResultListener(activity, callbackData))
        }
    }

    override fun onValidationError(map: MutableMap<String, String>?) {
        // The map of field errors is not read.
        AppStore.itemFlow.postValue(PaymentStatus.FAILURE)
    }
}
