/*
 * Runs a Razorpay checkout in two steps from HomeActivity: the payload's fields are validated
 * first, and only then is the payment submitted. The result reaches the UI through itemFlow as
 * SUCCESS, NO_PAYMENT or FAILURE. The chosen subscription id and gateway are kept in encrypted
 * prefs while checkout runs. They are cleared again on a payment error and left in place on
 * success. Submission and error handling are launched on the main dispatcher in the activity's
 * lifecycleScope.
 */
package com.network.eight.ui.home

import androidx.lifecycle.lifecycleScope
import app.analytics.trackSubscriptionError
import app.analytics.trackSubscriptionPurchase
import app.core.PaymentGateway
import app.core.PaymentOptionType
import app.core.DeviceInfo.itemFlow
import app.core.Logger2.logException
import app.core.Logger2.logDebug as logger
import app.core.EncryptedPrefs.remove as removeEncrypted
import app.core.EncryptedPrefs.saveEncrypted
import com.network.eight.model.RazorPayCallbackData
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import com.razorpay.Razorpay
import com.razorpay.ValidationListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

suspend fun HomeActivity.validatePayment(
    payload: JSONObject,
    callbackData: RazorPayCallbackData
) {
    // Validation must succeed before anything is saved or submitted.
    getRazorpay().validateFields(payload, object : ValidationListener {
        override fun onValidationSuccess() {
            logger("VALIDATION SUCCESS", "RAZORPAY")
            // Saved before submit, so the values survive only if the payment does not later fail.
            saveEncrypted(callbackData.subscriptionId, "takenSubscriptionId")
            saveEncrypted("RAZORPAY", "takenPaymentGateway")
            lifecycleScope.launch(Dispatchers.Main) {
                val razorpayCheckout: Razorpay = getRazorpay()
                razorpayCheckout.submit(payload, object : PaymentResultWithDataListener {

                    // Clears the saved keys, tries to read a reason from the response and tracks
                    // the error. It then posts NO_PAYMENT or FAILURE.
                    override fun onPaymentError(code: Int, response: String?, entry: PaymentData?) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            removeEncrypted("takenSubscriptionId")
                            removeEncrypted("takenPaymentGateway")
                            var errorReasonString: String? = null
                            try {
                                logger("DATA ${entry?.data}","FAILURE")
                                response?.let {
                                    // Expects a response of the form {"error":{"reason":...}}. A
                                    // missing key or malformed JSON throws, is logged, and leaves
                                    // errorReasonString null.
                                    val jObjError = JSONObject(response)
                                    val error: JSONObject = jObjError.getJSONObject("error")
                                    val dataJSON: String? = error.getString("reason")
                                    errorReasonString = dataJSON
                                    logger("STRING DATA $errorReasonString","FAILURE")
                                }
                                logger("CODE $code","FAILURE")
                            } catch (e: Exception) {
                                logException(e)
                            }
                            // Tracked for every error; when no reason was parsed the message ends
                            // in "null".
                            trackSubscriptionError(
                                this@validatePayment,
                                callbackData.paymentApp.name,
                                "RAZORPAY",
                                "Payment error called $errorReasonString",
                            )
                            // A checkout the user cancelled is reported as no payment, not as a failure
                            errorReasonString?.let {
                                // For example, a reason of "Payment Cancelled by user" matches
                                // "cancel" ignoring case and gives NO_PAYMENT.
                                if (it.contains("cancel", true))
                                    itemFlow.postValue(PaymentOptionType.NO_PAYMENT)
                                else itemFlow.postValue(PaymentOptionType.FAILURE)
                            } ?: run {
                                // A null reason, from a null response or a parse failure, is
                                // always FAILURE.
                                itemFlow.postValue(PaymentOptionType.FAILURE)
                            }
                        }
                    }

                    // The saved subscription id and gateway are left in place here.
                    override fun onPaymentSuccess(razorpayPaymentId: String, data: PaymentData) {
                        logger(data.data.toString(), "RAZORPAY_SUCCESS")
                        trackSubscriptionPurchase(
                            this@validatePayment,
                            callbackData.offerCode,
                            callbackData.isTrialPurchase,
                            callbackData.songDataClicked?.audioList?.firstOrNull(),
                            callbackData.songDataClicked?.parentName,
                            callbackData.planName,
                            callbackData.finalPlanValue,
                            callbackData.paymentApp,
                            PaymentGateway.RAZORPAY,
                            callbackData.expiryDate,
                            callbackData.source,
                        )
                        // postValue lets this run off the main thread; observers get the value on
                        // the main thread.
                        itemFlow.postValue(PaymentOptionType.SUCCESS)
                    }
                })
            }
        }

        // Nothing was saved yet at this point, so only FAILURE is posted.
        override fun onValidationError(error: Map<String, String>?) {
            itemFlow.postValue(PaymentOptionType.FAILURE)
        }
    })
}
