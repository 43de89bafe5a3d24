/*
 * Gson maps capitalized JSON keys onto an AudioData list, a nullable LastEvaluatedKey and two
 * counts defaulting to zero.
 */
package com.network.eight.model

import com.google.gson.annotations.SerializedName

data class AudioListResponse(
    @SerializedName("Items")
    val items: ArrayList<AudioData>,

    @SerializedName("LastEvaluatedKey")
    val lastEvaluatedKey: LastEvaluatedKey?,

    @SerializedName("ScannedCount")
    val scannedCount: Int = 0,

    @SerializedName("Count")
    val count: Int = 0
)
