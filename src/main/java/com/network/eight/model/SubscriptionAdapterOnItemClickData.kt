/*
 * Groups a plan's recurring amount, name, optional offers and promo flag.
 */
package com.network.eight.model

data class SubscriptionAdapterOnItemClickData(
    val recurringAmount: Int,
    val planName: String,
    val offerList: ArrayList<OfferDetails>? = null,
    val isPromoApplied: Boolean,
)
