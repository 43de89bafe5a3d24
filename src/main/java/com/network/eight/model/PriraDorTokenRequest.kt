/*
 * Carries a required token string and an optional, mutable guestId value.
 */
package com.network.eight.model

data class PriraDorTokenRequest(
    val token: String,
    var guestId: String? = null,
)
