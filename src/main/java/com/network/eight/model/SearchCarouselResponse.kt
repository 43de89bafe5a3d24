/*
 * Maps a paged carousel response whose capitalised JSON keys are bound by SerializedName;
 * lastEvaluatedKey is null when the JSON omits it.
 */
package com.network.eight.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class SearchCarouselResponse(
    @SerializedName("Items")
    val items: ArrayList<SearchCarouselContentData>,
    @SerializedName("Count")
    val count: Int,
    @SerializedName("ScannedCount")
    val scannedCount: Int,
    @SerializedName("LastEvaluatedKey")
    val lastEvaluatedKey: LastEvaluatedKey? = null
)
