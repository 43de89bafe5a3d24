/*
 * Carries a subscriber count, which defaults to zero when not supplied.
 */
package com.network.eight.model

data class SubscribeResponse(
    val subscribers: Int = 0
)
