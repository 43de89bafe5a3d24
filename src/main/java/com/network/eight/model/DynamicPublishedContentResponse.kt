/*
 * Gson maps the JSON keys Items, LastEvaluatedKey, ScannedCount and Count onto these fields, and
 * the two counts default to zero.
 */
package com.network.eight.model

import com.google.gson.annotations.SerializedName

data class DynamicPublishedContentResponse(
    @SerializedName("Items")
    val items: ArrayList<DynamicPublishedContentBaseStructure>,
    @SerializedName("LastEvaluatedKey")
    val lastEvaluatedKey: LastEvaluatedKey?,
    @SerializedName("ScannedCount")
    val scannedCount: Int=0,
    @SerializedName("Count")
    val count: Int=0
)
