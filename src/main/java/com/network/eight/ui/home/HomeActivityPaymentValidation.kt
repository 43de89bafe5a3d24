/*
 * Starts a Razorpay payment by first validating the payload; HomeActivityValidationListener
 * submits that same payload only when validation succeeds.
 */
package com.network.eight.ui.home

import com.network.eight.model.RazorPayCallbackData
import org.json.JSONObject

fun HomeActivity.validatePaymentFields(payload: JSONObject, callbackData: RazorPayCallbackData) {
    getRazorpay().validateFields(
        payload,
        HomeActivityValidationListener(
            callbackData = callbackData,
            activity = this,
            payload = payload
        )
    )
}
