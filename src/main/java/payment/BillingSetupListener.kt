/*
 * Reacts to the billing client's connection result. An OK setup runs the supplied success action,
 * while a failed setup or a later disconnect drops the fragment's client reference.
 */
package payment

import android.widget.Toast
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.network.eight.R
import app.core.Logger2.logMessage
import app.core.Logger2.showToast

internal class BillingSetupListener(
    private val fragment: PaymentFragment,
    private val onSetupSuccess: () -> Unit
) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        logMessage(
            "SETUP FINISHED ${billingResult.responseCode}",
            "BILLING"
        )
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> onSetupSuccess.invoke()
            else -> {
                // With the reference cleared, later safe calls such as
                // fragment.billingClient?.launchBillingFlow do nothing until a new client is
                // assigned.
                fragment.billingClient = null
                val context = fragment.mContext
                showToast(Toast.LENGTH_SHORT,
                    fragment.getString(R.string.err_google_play_connection_msg),
                    context
                )
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        logMessage("CLIENT DISCONNECTED", "BILLING")
        // A lost connection is handled like a failed setup, but without a toast.
        fragment.billingClient = null
    }
}
