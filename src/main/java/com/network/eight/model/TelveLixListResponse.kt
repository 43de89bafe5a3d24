/*
 * Gson fills one page of TelveLixItem entries from the keys Items, Count and LastEvaluatedKey;
 * Items lands in the field named audioReelsItems.
 */
package com.network.eight.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TelveLixListResponse(
    @field:SerializedName("Items")
    val audioReelsItems: ArrayList<TelveLixItem>,
    @field:SerializedName("Count")
    val count: Int,
    @field:SerializedName("LastEvaluatedKey")
    val lastEvaluatedKey: LastEvaluatedKey? = null,
)
