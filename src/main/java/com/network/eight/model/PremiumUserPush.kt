/*
 * Bundles a subscription plan with an optional offer, promo and state, plus remaining days,
 * carousel items and expiry; @Parcelize generates its Parcelable code.
 */
package com.network.eight.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PremiumUserPush(
    val plan: SubscriptionListItem,
    val offer: OfferDetails? = null,
    val promo: WinBackPromoData? = null,
    val offerTitle: String?,
    val remainingDays: Int,
    val carousel: ArrayList<WinBackCarouselData>,
    val expiryTime: Int,
    val actualState: String? = null
) : Parcelable
