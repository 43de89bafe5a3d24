/*
 * Handles the result of a billing-client connection for a DallaLixFragment. An OK response code
 * hands control to onSetupFinished, while any other code, or a later disconnect, clears the
 * fragment's eventLogger so calls made through it with a null-safe call are skipped.
 */
package app.premium.prompt

import android.widget.Toast
import app.core.Logger2.log
import app.core.Logger2.showToast
import app.core.logWithCode
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.network.eight.R

class BillingSetupListener(
    private val fragment: DallaLixFragment,
    private val onSetupFinished: () -> Unit
) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        logWithCode(billingResult.responseCode, "SETUP FINISHED ", "BILLING")
        // On a non-OK code the callback never runs; the progress indicator is dismissed and a
        // subscription-failed toast is shown instead.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            onSetupFinished()
        } else {
            fragment.eventLogger = null
            fragment.dismissProgress()
            showToast(Toast.LENGTH_SHORT, fragment.getString(R.string.subscription_failed), fragment.mContext)
        }
    }

    /**
     * Only logs and clears eventLogger; no reconnect is attempted here.
     */
    override fun onBillingServiceDisconnected() {
        "CLIENT DISCONNECTED".log("BILLING")
        fragment.eventLogger = null
    }
}
