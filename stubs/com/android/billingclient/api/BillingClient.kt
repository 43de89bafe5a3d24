// Stands in for Google Play Billing (com.android.billingclient:billing, not served): a store that takes no payment.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import org.json.JSONObject
import java.security.PrivateKey
import java.security.Signature
import java.util.Base64
import java.util.UUID

/**
 * A Play store that answers unpaid: a purchase flow ends with BILLING_UNAVAILABLE and no purchase,
 * so nothing is ever owned. Only a test may set [paidForTests]; then a flow buys at once.
 */
class BillingClient private constructor(private val purchasesListener: PurchasesUpdatedListener) {

    private var connected = false

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_NOT_OWNED = 8
    }

    object ProductType {
        const val SUBS = "subs"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        /**
         * Ignored here, whereas Play Billing's build() throws unless pending purchases were
         * enabled.
         */
        fun enablePendingPurchases() = this

        fun build() = BillingClient(
            listener ?: throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
        )
    }

    /**
     * Always succeeds at once, on the caller's thread, whereas Play Billing binds its service
     * asynchronously and can report a failed setup or a disconnection.
     */
    fun startConnection(listener: BillingClientStateListener) {
        connected = true
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK, ""))
    }

    fun endConnection() {
        connected = false
    }

    private fun ready(): BillingResult =
        if (connected) BillingResult(BillingResponseCode.OK, "")
        else BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected")

    /** Answers the purchases owned so far: none, unless a test made this store pay. */
    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        val result = ready()
        listener.onQueryPurchasesResponse(result, if (connected) synchronized(owned) { owned.toList() } else emptyList())
    }

    /** No product is listed in this store. */
    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        // Always an empty list, whatever products are asked for, whereas Play Billing looks them
        // up in the store.
        listener.onProductDetailsResponse(ready(), emptyList())
    }

    /**
     * The activity and params are ignored, and the listener is called before this returns, whereas
     * Play Billing shows its purchase screen and reports the outcome later.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        var result = ready()
        var purchases: List<Purchase>? = null
        if (connected && paidForTests) {
            val json = JSONObject().put("purchaseToken", UUID.randomUUID().toString())
                .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("acknowledged", false)
            purchases = listOf(Purchase(json.toString(), sign(json.toString())))
            synchronized(owned) { owned += purchases }
        } else if (connected) {
            result = BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "This store takes no payment")
        }
        purchasesListener.onPurchasesUpdated(result, purchases)
        return result
    }

    /**
     * Only flips the acknowledged flag in this process's list, whereas Play Billing records the
     * acknowledgement on its server.
     */
    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        var result = ready()
        if (connected) synchronized(owned) {
            val index = owned.indexOfFirst { it.purchaseToken == params.purchaseToken }
            if (index < 0) {
                result = BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No purchase has this token")
            } else {
                val json = JSONObject(owned[index].originalJson).put("acknowledged", true)
                owned[index] = Purchase(json.toString(), owned[index].signature)
            }
        }
        listener.onAcknowledgePurchaseResponse(result)
    }

    companion object {
        /** Test hook, for test code only: true makes every purchase flow pay. */
        @JvmField
        var paidForTests = false

        /** Test hook: the private key Play signs purchase JSON with (SHA1withRSA); without one purchases come unsigned. */
        @JvmField
        var signingKeyForTests: PrivateKey? = null

        /**
         * Shared by every client in the process and lost when the process ends, whereas Play keeps
         * purchases with the user's account.
         */
        private val owned = mutableListOf<Purchase>()

        private fun sign(json: String): String = signingKeyForTests?.let { key ->
            Base64.getEncoder().encodeToString(Signature.getInstance("SHA1withRSA").run { initSign(key); update(json.toByteArray()); sign() })
        }.orEmpty()

        /**
         * The context is ignored, whereas Play Billing uses it to reach the Play Store service.
         */
        @JvmStatic
        fun newBuilder(context: Context) = Builder()
    }
}

class BillingResult(val responseCode: Int, val debugMessage: String)

/** A purchase as the store reports it, read from its JSON like the real class. */
class Purchase(val originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)

    val purchaseToken: String get() = json.optString("purchaseToken")

    /** 1 purchased, 2 pending (4 in the JSON). */
    val purchaseState: Int get() = if (json.optInt("purchaseState") == 4) 2 else 1

    val isAcknowledged: Boolean get() = json.optBoolean("acknowledged", true)
}

/** A listed product; this store lists none. */
class ProductDetails private constructor() {
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>? = null

    class SubscriptionOfferDetails private constructor(val basePlanId: String, val offerId: String?, val offerToken: String)
}

class BillingFlowParams private constructor(val productDetailsParamsList: List<ProductDetailsParams>) {
    class Builder internal constructor() {
        private var productDetailsParamsList = emptyList<ProductDetailsParams>()

        fun setProductDetailsParamsList(list: List<ProductDetailsParams>) = apply { productDetailsParamsList = list }

        fun build() = BillingFlowParams(productDetailsParamsList)
    }

    class ProductDetailsParams private constructor(val productDetails: ProductDetails?, val offerToken: String) {
        class Builder internal constructor() {
            private var productDetails: ProductDetails? = null
            private var offerToken = ""

            fun setProductDetails(productDetails: ProductDetails) = apply { this.productDetails = productDetails }

            fun setOfferToken(offerToken: String) = apply { this.offerToken = offerToken }

            fun build() = ProductDetailsParams(productDetails, offerToken)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder internal constructor() {
        private var productType = ""

        fun setProductType(productType: String) = apply { this.productType = productType }

        fun build() = QueryPurchasesParams(productType)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder internal constructor() {
            private var productId = ""
            private var productType = ""

            fun setProductId(productId: String) = apply { this.productId = productId }

            fun setProductType(productType: String) = apply { this.productType = productType }

            fun build() = Product(productId, productType)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var productList = emptyList<Product>()

        fun setProductList(productList: List<Product>) = apply { this.productList = productList }

        fun build() = QueryProductDetailsParams(productList)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var purchaseToken = ""

        fun setPurchaseToken(purchaseToken: String) = apply { this.purchaseToken = purchaseToken }

        fun build() = AcknowledgePurchaseParams(purchaseToken)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)

    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}
