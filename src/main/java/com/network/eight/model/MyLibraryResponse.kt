/*
 * Gson fills this from a JSON body by the capitalised key names given in each SerializedName.
 */
package com.network.eight.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * lastEvaluatedKey is null when the body has no LastEvaluatedKey entry.
 */
data class MyLibraryResponse(
    @SerializedName("Items")
    val items: ArrayList<ExtendedContentListItem>,
    @SerializedName("Count")
    val count: Int,
    @SerializedName("ScannedCount")
    val scannedCount: Int,
    @SerializedName("LastEvaluatedKey")
    val lastEvaluatedKey: LastEvaluatedKey? = null
)
