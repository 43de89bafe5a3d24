/*
 * Wraps one directory entry, which Gson reads from the JSON _source field.
 */
package com.network.eight.database.entity

import com.google.gson.annotations.SerializedName

data class EightDirectoryListResponse(
    @SerializedName("_source")
    var source: EightDirectoryListSource
)
