/*
 * Carries a phone number, an optional otp and an optional, mutable guestId.
 */
package com.network.eight.model

data class OtpRequest(
    val phone: String,
    val otp: String? = null,
    var guestId: String? = null,
)
