/*
 * Pairs a promo code string with an id; both are required, non-null values.
 */
package com.network.eight.model

data class PromoCodeVerifyRequestData(val promocode: String, val id: String)
