/*
 * Holds a paged fans list response: Gson maps the capitalised JSON keys to items, the continuation
 * key and the count.
 */
package com.network.eight.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class FansListResponse(
    @SerializedName("Items")
    val items: ArrayList<UserEntity> = arrayListOf(),
    @SerializedName("LastEvaluatedKey")
    val lastEvaluatedKey: LastEvaluatedKey?,
    @SerializedName("Count")
    val count: Int = 0
) : GeneralResponse()
