/*
 * Maps JSON keyed Items, Count, ScannedCount and LastEvaluatedKey onto a list of comments, two
 * counts and an optional key.
 */
package com.network.eight.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CommentsResponse(
    @SerializedName("Items")
    val items: ArrayList<CommentData>,
    @SerializedName("Count")
    val count: Int = 0,
    @SerializedName("ScannedCount")
    val scannedCount: Int = 0,
    @SerializedName("LastEvaluatedKey")
    val lastEvaluatedKey: LastEvaluatedKey? = null,
)
