/*
 * Maps a paged thread list whose JSON keys are capitalized, such as Items and Count.
 */
package com.network.eight.model

import com.google.gson.annotations.SerializedName

data class ThreadListResponse(
    @SerializedName("Items")
    val items: ArrayList<EightThread> = arrayListOf(),
    @SerializedName("Count")
    val count: Int = 0,
    @SerializedName("ScannedCount")
    val scannedCount: Int = 0,
    @SerializedName("LastEvaluatedKey")
    val lastEvaluatedKey: LastEvaluatedKey? = null
)
