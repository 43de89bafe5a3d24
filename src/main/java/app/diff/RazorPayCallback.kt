package app.diff

import com.network.eight.model.RazorPayCallbackData

/** Submits a Razorpay payment from the data a payment screen collected. */
interface RazorPayCallback {
    fun startPayment(razorPayCallbackData: RazorPayCallbackData)
}
