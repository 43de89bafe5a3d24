package com.network.eight.model

/**
 * The referral points a premium plan of [intervals] units of [intervalType] ("Day", "Month") costs.
 */
data class ReferralPointsInfoData(
    val intervals: Int,
    val intervalType: String,
    val rewardPoints: Int?,
)
