package com.network.eight.model

/**
 * The created Razorpay subscription, with the contact details checkout opens with.
 */
data class RazorPayCreateSubscriptionResponse(
    val subscriptionId: String,
    val phone: String? = null,
    val email: String? = null
)
