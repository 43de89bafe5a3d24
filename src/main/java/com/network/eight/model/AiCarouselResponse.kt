/*
 * Pairs an optional page count with content items read from the JSON key "Items".
 */
package com.network.eight.model

import com.google.gson.annotations.SerializedName

data class AiCarouselResponse(
    val totalPages: Int?,
    @SerializedName("Items") val items: ArrayList<DynamicPublishedContentBaseStructure>
)
