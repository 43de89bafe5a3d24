/*
 * Maps a page of in-app notifications from JSON whose keys are capitalised, matched through
 * SerializedName.
 */
package com.network.eight.database.entity

import com.google.gson.annotations.SerializedName
import com.network.eight.model.LastEvaluatedKey

data class InAppNotificationListResponse(
    @SerializedName("Items") val items: ArrayList<InAppNotificationModel>,
    @SerializedName("Count") val count: Int,
    @SerializedName("ScannedCount") val scannedCount: Int,
    @SerializedName("LastEvaluatedKey") val lastEvaluatedKey: LastEvaluatedKey? = null,
)
