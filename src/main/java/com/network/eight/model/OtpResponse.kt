/*
 * Carries an isRegistered flag plus an optional token, id, phone and user.
 */
package com.network.eight.model

data class OtpResponse(
    val isRegistered: Boolean,
    val token: String? = null,
    val id: String? = null,
    val phone: String? = null,
    val user: UserEntity? = null,
)
