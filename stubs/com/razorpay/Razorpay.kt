// Stands in for Razorpay Custom UI (com.razorpay:customui, not served): a gateway that takes no payment.
package com.razorpay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import org.json.JSONObject

open class BaseRazorpay {
    companion object {
        /** Lists the installed apps that take a upi://pay intent. */
        @JvmStatic
        fun getAppsWhichSupportUpi(context: Context, callback: RzpUpiSupportedAppsCallback) {
            val upi = Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay"))
            val apps = context.packageManager.queryIntentActivities(upi, 0)
                .map { ApplicationDetails(it.activityInfo.packageName) }
            callback.onReceiveUpiSupportedApps(apps)
        }
    }
}

/**
 * Checks the payload like the SDK (contact, email and method are required), but submit never
 * pays: every payment ends in a network error.
 */
class Razorpay(activity: Activity, key: String) : BaseRazorpay() {

    /** The gateway page would load in [webView]; nothing loads here. */
    fun setWebView(webView: WebView) {}

    fun validateFields(payload: JSONObject, listener: ValidationListener) {
        val missing = listOf("contact", "email", "method").filter { payload.optString(it).isEmpty() }
        if (missing.isEmpty()) listener.onValidationSuccess()
        else listener.onValidationError(missing.associateWith { "$it is required" })
    }

    fun submit(payload: JSONObject, listener: PaymentResultWithDataListener) {
        val error = JSONObject().put("code", "GATEWAY_ERROR").put("reason", "payment_failed")
            .put("description", "The payment gateway cannot be reached")
        listener.onPaymentError(Checkout.NETWORK_ERROR, JSONObject().put("error", error).toString(), PaymentData())
    }

    /** No payment is ever pending, so a returning payment app has nothing to finish. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}

class ApplicationDetails(val packageName: String)

fun interface RzpUpiSupportedAppsCallback {
    fun onReceiveUpiSupportedApps(list: List<ApplicationDetails>?)
}
