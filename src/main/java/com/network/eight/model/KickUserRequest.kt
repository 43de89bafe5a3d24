/*
 * Pairs a user string with a station string; neither has a default.
 */
package com.network.eight.model

data class KickUserRequest(
    val user: String,
    val station: String
)
