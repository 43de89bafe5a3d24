/*
 * Access token reply read by Gson, where SerializedName maps the snake_case JSON keys to these
 * fields.
 */
package com.network.eight.model

import com.google.gson.annotations.SerializedName

data class TrueCallerTokenResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("expires_in") val expiresIn: Long,
    @SerializedName("token_type") val tokenType: String
)
