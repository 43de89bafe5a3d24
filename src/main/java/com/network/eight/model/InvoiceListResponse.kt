/*
 * Holds one page of invoice results that Gson maps from capitalized JSON keys such as Items and
 * Count; lastEvaluatedKey may be null.
 */
package com.network.eight.model

import com.google.gson.annotations.SerializedName

data class InvoiceListResponse(
    @SerializedName("Items")
    val items: ArrayList<InvoiceModel>,
    @SerializedName("Count")
    val count: Int,
    @SerializedName("ScannedCount")
    val scannedCount: Int,
    @SerializedName("LastEvaluatedKey")
    val lastEvaluatedKey: LastEvaluatedKey? = null
)
