/*
 * Optional address part of the user info, where the postal_code key is read into pinCode.
 */
package com.network.eight.model

import com.google.gson.annotations.SerializedName

data class TrueCallerUserAddress(
    val locality: String? = null,
    @SerializedName("postal_code") val pinCode: String? = null,
)
