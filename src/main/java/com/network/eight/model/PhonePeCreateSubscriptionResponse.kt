/*
 * Gson maps the reply from creating a PhonePe subscription into this class, with each property
 * bound to the JSON key of the same name.
 */
package com.network.eight.model

import com.google.gson.annotations.SerializedName

data class PhonePeCreateSubscriptionResponse(
    @SerializedName("redirectUrl") val redirectUrl: String,
    @SerializedName("redirectType") val redirectType: String,
    @SerializedName("merchantSubscriptionId")
    val merchantSubscriptionId: String,
)
