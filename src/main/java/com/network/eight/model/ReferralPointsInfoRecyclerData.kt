/*
 * Holds one row of display data for referral benefits, with a subtitle given either as text or as
 * an Int, both nullable, and an Int icon.
 */
package com.network.eight.model

data class ReferralPointsInfoRecyclerData(
    val benefitTitle: String,
    val benefitSubTitleText: String?,
    val benefitSubTitleInt: Int?,
    val benefitSecondaryTitle: String,
    val titleText: String?,
    val icon: Int,
)
