/*
 * Carries a single Long timestamp, which defaults to 0 when none is given.
 */
package com.network.eight.model

data class SubscriptionTimestampResponse(
    val timestamp: Long = 0
)
