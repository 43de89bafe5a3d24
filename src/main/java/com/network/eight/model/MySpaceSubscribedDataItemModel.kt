/*
 * Gson fills these fields from the JSON keys Items, Count, ScannedCount and LastEvaluatedKey, as
 * the annotations name them.
 */
package com.network.eight.model

import com.google.gson.annotations.SerializedName

data class MySpaceSubscribedDataItemModel(
    @SerializedName("Items")
    val items: ArrayList<ExtendedContentListItem>,

    @SerializedName("Count")
    val count: Int,

    @SerializedName("ScannedCount")
    val scannedCount: Int,

    @SerializedName("LastEvaluatedKey")
    val lastEvaluatedKey: LastEvaluatedKey
)
