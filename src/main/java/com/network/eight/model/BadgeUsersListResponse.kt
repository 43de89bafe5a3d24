/*
 * Gson fills one page of badge users from the capitalized JSON keys Items, LastEvaluatedKey and
 * Count, which the field annotations map to camel-case names.
 */
package com.network.eight.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BadgeUsersListResponse(
    @field:SerializedName("Items")
    var items: ArrayList<BadgeUsersItem> = ArrayList(),
    @field:SerializedName("LastEvaluatedKey")
    val lastEvaluatedKey: LastEvaluatedKey?,
    @field:SerializedName("Count")
    val count: Int = 0
)
