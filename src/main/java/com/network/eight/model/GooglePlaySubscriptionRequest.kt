/*
 * Request body for a Google Play subscription. It holds an appsflyer id and a required base plan
 * id, plus an IP address and an amount charged that may be null. The offer visibility, offer id
 * and promo code are optional and default to null.
 */
package com.network.eight.model

data class GooglePlaySubscriptionRequest(
    val appsflyerId: String,
    val ipAddress: String?,
    val amountCharged: Float?,
    val offerVisibility: String? = null,
    val offerId: String? = null,
    val promoCode: String? = null,
    val basePlanId : String
) {
    override fun toString(): String {
        return "GooglePlaySubscriptionRequest(" +
                "appsflyerId=$appsflyerId, " +
                "ipAddress=$ipAddress, " +
                "amountCharged=$amountCharged, " +
                "offerVisibility=$offerVisibility, " +
                "offerId=$offerId, " +
                "promoCode=$promoCode, " +
                "basePlanId=$basePlanId)"
    }
}
