/*
 * Holds an optional sort list and items, which Gson reads from the JSON key "Items".
 */
package com.network.eight.model

import com.google.gson.annotations.SerializedName

data class BusinessLogicCarouselResponse(
    val sort: ArrayList<String>?,
    @SerializedName("Items")
    val items: ArrayList<DynamicPublishedContentBaseStructure>
)
