/*
 * Gson fills this class from a JSON response using the capitalized keys in SerializedName;
 * lastEvaluatedKey may be null and both counts default to 0.
 */
package com.network.eight.model

import com.google.gson.annotations.SerializedName

data class PublishedContentListResponse(
    @SerializedName("Items")
    val items: ArrayList<PublishedContentListItem>,
    @SerializedName("LastEvaluatedKey")
    val lastEvaluatedKey: LastEvaluatedKey?,
    @SerializedName("ScannedCount")
    val scannedCount: Int = 0,
    @SerializedName("Count")
    val count: Int = 0

)
