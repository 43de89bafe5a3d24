package com.network.eight.model

/**
 * Request model for cancel subscription API.
 */
data class CancelSubscriptionRequest(
    val purchaseToken: String? = null,
    val razorpaySubscriptionId: String? = null,
    val appsflyerId: String? = null
)
