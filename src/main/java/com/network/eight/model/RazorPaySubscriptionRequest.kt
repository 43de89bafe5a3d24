package com.network.eight.model

/**
 * Creates a Razorpay subscription: the plan's Razorpay id, how many billing cycles, the offer.
 */
data class RazorPaySubscriptionRequest(
    val planId: String,
    val totalCount: Int,
    val offerId: String?,
    val notes: Notes
)
