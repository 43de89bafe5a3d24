/*
 * User profile read from JSON by Gson, where SerializedName maps keys such as given_name and
 * phone_number_country_code onto these fields.
 */
package com.network.eight.model

import com.google.gson.annotations.SerializedName

/**
 * firstName, phoneNumber and countryCode have no defaults, so direct construction must supply
 * them.
 */
data class TrueCallerUserInfo(
    @SerializedName("given_name") val firstName: String,
    @SerializedName("phone_number") val phoneNumber: String,
    @SerializedName("family_name") val lastName: String? = null,
    val email: String? = null,
    @SerializedName("picture") val avatar: String? = null,
    @SerializedName("phone_number_country_code") val countryCode: String,
    val address: TrueCallerUserAddress? = null,
    @SerializedName("phone_number_verified") val isNumberVerified: Boolean? = false,
    val gender: String? = null
)
