/*
 * Holds a single referral code string with a readable toString.
 */
package com.network.eight.model

data class GenerateReferralResponse(
    val referralCode: String
) {
    override fun toString(): String {
        return "GenerateReferralResponse(referralCode=$referralCode)"
    }
}
