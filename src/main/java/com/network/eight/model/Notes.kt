/*
 * Groups user, plan, offer and payment details into one value; promo code, offer and IP fields may
 * be null.
 */
package com.network.eight.model

/**
 * Callers may omit version, which then defaults to null.
 */
data class Notes(
    val userId: String,
    val appsflyerId: String,
    val basePlanId: String,
    val promoCode: String?,
    val offerId: String?,
    val offerVisibility: String?,
    val amountCharged: Float,
    val paymentMethod: String,
    val paymentType: String,
    val deviceOS: String,
    val ipAddress: String?,
    val version: String?=null,
)
