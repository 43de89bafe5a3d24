/*
 * Handles results that come back into a PremiumLossPromptFragment, picking the branch by the
 * constructor tag and casting the argument to that branch's type. Tag 0 takes the redirection
 * dialog's Boolean. True shows progress and launches the purchase, first building and connecting a
 * BillingClient kept in owner.sharedHelper when none exists, so later calls reuse it. False only
 * records a cancelled redirection. Tag 1 reloads the win-back list, and tag 2 records a dates
 * error and dismisses. Any other tag maps a SubscriptionFailureData to a NO_PAYMENT or FAILURE
 * result.
 */
package app.premium.prompt

import android.content.Context
import android.widget.Toast
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.network.eight.R
import com.network.eight.model.SubscriptionFailureData
import app.analytics.trackSubscriptionNotSuccess
import app.core.Logger2
import app.core.PaymentOptionType
import app.core.PremiumState
import app.core.logWithCode

class PaymentResultCallback(
    private val owner: PremiumLossPromptFragment,
    private val tag: Int
) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (tag) {
            0 -> {
                //Result from the Payment Redirection Dialog
                val isRedirectionFlow = data as Boolean
                if (isRedirectionFlow) {
                    owner.showProgressDialog()

                    //Handle Redirection Flow
                    val onBillingSetupFinished = {
                        owner.launchProductPurchased()
                    }

                    // Null means no client has been made yet, or the last one failed setup or
                    // disconnected, since both listener paths below reset it.
                    if (owner.sharedHelper == null) {
                        // A null razorpayListener throws here, before any client is stored, so
                        // sharedHelper stays null.
                        val client =
                            BillingClient.newBuilder(owner.mContext).setListener(owner.paymentVm.razorpayListener
                                ?: throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
                            ).build()
                        // Stored before the connection result arrives, so a call made while setup
                        // is still pending takes the else branch and launches at once.
                        owner.sharedHelper = client
                        client.startConnection(object : BillingClientStateListener {
                            override fun onBillingSetupFinished(billingResult: BillingResult) {
                                logWithCode(billingResult.responseCode, "SETUP FINISHED ", "BILLING")
                                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                    onBillingSetupFinished.invoke()
                                } else {
                                    // Clearing the failed client lets the next redirection build a
                                    // fresh one instead of reusing it.
                                    owner.sharedHelper = null
                                    owner.dismissProgressDialog()
                                    Logger2.showToast(Toast.LENGTH_SHORT, owner.getString(R.string.server_error), owner.mContext)
                                }
                            }

                            override fun onBillingServiceDisconnected() {
                                Logger2.log("CLIENT DISCONNECTED", "BILLING")
                                // After a disconnect, the next redirection builds and connects a
                                // new client.
                                owner.sharedHelper = null
                            }
                        })
                    } else {
                        onBillingSetupFinished.invoke()
                    }
                } else {
                    trackSubscriptionNotSuccess(owner.mContext, null, null, "Redirection Dialog Cancelled", true)
                }
            }
            1 -> {
                // The cast only checks the type, and the value is not used.
                data as String?
                owner.setupWinBackList(owner.promptVm.getWinBackList())
            }
            2 -> {
                data as Context
                trackSubscriptionNotSuccess(owner.mContext, null, null, "Subscription dates error", true)
                owner.dismiss()
            }
            else -> {
                // Reached for tag 3 and every other tag not listed above, including negatives.
                val message = data as SubscriptionFailureData
                owner.dismissProgressDialog()
                //for subscription cancelled, show as no payment otherwise as failure
                owner.showSubscriptionResult(
                    if (message.state == PremiumState.SUBSCRIPTION_STATE_CANCELED) PaymentOptionType.NO_PAYMENT
                    else PaymentOptionType.FAILURE
                )

                //logging
                trackSubscriptionNotSuccess(owner.mContext, null, null, message.message, false)
            }
        }
    }
}
