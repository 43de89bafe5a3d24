/*
 * Drives SubscriptionViewModel through the Play billing and RAZORPAY paths, then
 * CurrentPlanViewModel and SubscriptionStatusViewModel through a cancellation, and checks the
 * stored premium state each leaves behind. Every test starts from setUp, which loads the monthly
 * plan from SubscriptionRepository and restores it into the view model with GOOGLE and GOOGLE_PLAY
 * chosen. Purchases are shaped by BillingClient's static test switches and the licence key system
 * property. Both are process-wide, so tearDown resets them for the next test. The await helper
 * spins the main looper until an asynchronous result arrives.
 */
package app.subscription.ui

import testsupport.SignedIn
import org.junit.Rule
import android.app.Activity
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.util.Base64
import android.webkit.WebView
import app.callbacks4.SubscriptionRepository
import app.core.ContentSource
import app.core.PaymentGateway
import app.core.PaymentOptionType
import app.core.PaymentType
import app.core.PurchaseSecurity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.network.eight.model.OfferDetails
import com.network.eight.model.RazorPayCallbackData
import com.network.eight.model.SubscriptionListItem
import com.network.eight.model.UserEntity
import com.network.eight.model.getLoggedInUserPremiumState
import com.network.eight.model.isUserPremium
import com.network.eight.model.saveDataToPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.security.KeyPairGenerator

/** The payment view models as the paywall and membership screens drive them, on the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionViewModelTest {

    @get:Rule
    val signedIn = SignedIn()

    private val context = RuntimeEnvironment.getApplication()
    private val vm = SubscriptionViewModel()

    @Before
    fun setUp() {
        saveDataToPreference(UserEntity(userId = "u1"))
        var plan: Any? = null
        // The same lambda takes both success and failure, so on failure plan holds the error and
        // the cast below throws.
        SubscriptionRepository().loadPlanOfferById(context, "monthly", null, { plan = it }, { plan = it })
        vm.restoreFromBundle(Bundle().apply {
            putString("source", ContentSource.HOME.name)
            putParcelable("data", await { plan } as SubscriptionListItem)
        })
        vm.paymentType = PaymentType.GOOGLE
        vm.paymentGateway = PaymentGateway.GOOGLE_PLAY
    }

    @After
    fun tearDown() {
        System.clearProperty(PurchaseSecurity.LICENCE_KEY_PROPERTY)
        BillingClient.paidForTests = false
        BillingClient.signingKeyForTests = null
    }

    /** Runs the main looper until [value] gives something, and hands it over. */
    private fun <T> await(value: () -> T?): T {
        // 500 rounds of idling, each with a 10 ms sleep, give the result roughly five seconds
        // before the test fails.
        repeat(500) {
            shadowOf(getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no result")
    }

    /** The paywall's Google Play purchase: a billing client on the view model's listener. */
    private fun buyOnPlay(): BillingClient {
        // The client's purchase listener is the view model's own, so the outcome of
        // launchBillingFlow lands in its flows.
        val client = BillingClient.newBuilder(context).setListener(vm.razorpayListener).build()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {}
            override fun onBillingServiceDisconnected() {}
        })
        client.launchBillingFlow(Robolectric.buildActivity(Activity::class.java).get(), BillingFlowParams.newBuilder().build())
        return client
    }

    private fun refreshState() {
        var done = false
        vm.fetchUserSubscriptionState(context) { done = true }
        // takeIf turns false into null, so await keeps waiting until the callback sets done.
        await { done.takeIf { it } }
    }

    @Test
    fun freeUserStaysFreeWhenTheStoresTakeNoPayment() {
        // With paidForTests false, the billing flow reports "Billing Unavailable" to the failure
        // flow.
        buyOnPlay()
        assertEquals("Billing Unavailable", vm.subscriptionFailureFlow.value!!.message)
        // Asking the server to create the subscription anyway fails, since no paid purchase was
        // recorded for u1.
        vm.createGooglePlaySubscription(context)
        assertEquals("No paid purchase found for this plan", await { vm.errorLiveData.value })

        vm.paymentType = PaymentType.GPAY
        vm.paymentGateway = PaymentGateway.RAZORPAY
        // The GPAY choice must reach the checkout data that the RAZORPAY path emits; afterwards
        // the refreshed state is pending, not premium.
        vm.startSubscriptionPurchase(context, false, WebView(context))
        val checkout = await { vm.dataEventFlow.value } as RazorPayCallbackData
        assertEquals(PaymentType.GPAY, checkout.paymentApp)
        refreshState()
        assertEquals("SUBSCRIPTION_STATE_PENDING", getLoggedInUserPremiumState())
        assertFalse(isUserPremium())
    }

    @Test
    fun paidPlayPurchaseIsVerifiedAcknowledgedAndRecorded() {
        // The purchase is signed with this pair's private key and checked against its public key,
        // Base64-encoded with NO_WRAP into the licence key property, so verification passes.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        System.setProperty(PurchaseSecurity.LICENCE_KEY_PROPERTY, Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP))
        BillingClient.signingKeyForTests = keys.private
        BillingClient.paidForTests = true
        // The server must hold a paid purchase for u1's monthly plan before
        // createGooglePlaySubscription can succeed.
        signedIn.backend.recordPaidPurchase("u1", "monthly")

        val client = buyOnPlay()
        assertNull(vm.subscriptionFailureFlow.value)
        // After a verified purchase, subscriptionErrorFlow holds the acknowledge params, which are
        // sent back through paymentCallback.
        client.acknowledgePurchase(vm.subscriptionErrorFlow.value as AcknowledgePurchaseParams, vm.paymentCallback)
        assertEquals(PaymentOptionType.SUCCESS, vm.paymentOptionsFlow.value)
        vm.createGooglePlaySubscription(context)
        await { vm.subscriptionIdLiveData.value }
        refreshState()
        assertTrue(isUserPremium())
    }

    @Test
    fun unverifiablePurchaseIsRefused() {
        // Paid, but with neither a signing key nor a licence key set, the purchase fails
        // verification and no acknowledge params appear.
        BillingClient.paidForTests = true
        buyOnPlay()
        assertEquals("Invalid Purchase", vm.subscriptionFailureFlow.value!!.message)
        assertNull(vm.subscriptionErrorFlow.value)
    }

    @Test
    fun wrongPromoCodeIsRefused() {
        signedIn.backend.recordPaidPurchase("u1", "monthly")
        // The plan is paid for, so the refusal can come only from the promo code.
        vm.offerDetails = OfferDetails("o9", "", "", "NOSUCHCODE", "FLAT", 10, "PUBLIC", "")
        vm.createGooglePlaySubscription(context)
        assertEquals("Invalid promo code", await { vm.errorLiveData.value })
    }

    @Test
    fun cancellingMovesThePlanToCancelled() {
        signedIn.backend.recordPaidPurchase("u1", "monthly")
        vm.createGooglePlaySubscription(context)
        await { vm.subscriptionIdLiveData.value }
        val currentPlan = CurrentPlanViewModel()
        currentPlan.loadCurrentPlan(context)
        val status = SubscriptionStatusViewModel()
        // The plan that CurrentPlanViewModel loads is the one cancelSubscription acts on.
        status.myCurrentSubscriptionData = await { currentPlan.planLiveData.value }
        status.cancelSubscription(context)
        // Waits until liveState reads false; both the held plan and the stored premium state must
        // then read canceled.
        await { status.liveState.value?.takeIf { it == false } }
        assertEquals("SUBSCRIPTION_STATE_CANCELED", status.myCurrentSubscriptionData.subscriptionState)
        assertEquals("SUBSCRIPTION_STATE_CANCELED", getLoggedInUserPremiumState())
    }
}
