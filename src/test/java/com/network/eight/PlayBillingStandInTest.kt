package com.network.eight

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayBillingStandInTest {

    @After
    fun tearDown() {
        BillingClient.paidForTests = false
    }

    private fun buy(): List<Purchase>? {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        var bought: List<Purchase>? = emptyList()
        val client = BillingClient.newBuilder(activity).setListener { _, purchases -> bought = purchases }
            .enablePendingPurchases().build()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {}
            override fun onBillingServiceDisconnected() {}
        })
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder().build())
        return bought
    }

    @Test
    fun purchaseFlowStaysUnpaidUnlessTheTestSetsPaid() {
        assertNull(buy())
        BillingClient.paidForTests = true
        assertEquals(1, buy()!!.single().purchaseState)
    }
}
