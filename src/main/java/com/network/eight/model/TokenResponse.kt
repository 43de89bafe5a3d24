/*
 * Pairs a token with a mutable chat-blocked flag defaulting to false.
 */
package com.network.eight.model

data class TokenResponse(
    val token: String,
    var isChatBlocked: Boolean = false
)
