/*
 * Gson maps a paged chat reply into this holder: Items, Count, ScannedCount and an optional
 * LastEvaluatedKey that defaults to null.
 */
package com.network.eight.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class ChatListResponse(
    @SerializedName("Items")
    val items: ArrayList<ChatMessage>,
    @SerializedName("Count")
    val count: Int,
    @SerializedName("ScannedCount")
    val scannedCount: Int,
    @SerializedName("LastEvaluatedKey")
    val lastEvaluatedKey: LastEvaluatedKey? = null
)
