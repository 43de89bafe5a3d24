/*
 * Maps a paged reward listing onto Kotlin fields through Gson, using capitalized JSON keys such as
 * Items and LastEvaluatedKey.
 */
package com.network.eight.model

import com.google.gson.annotations.SerializedName

data class RewardResponse(

	@field:SerializedName("Items")
	val items: ArrayList<RewardsItem>,

	@field:SerializedName("Count")
	val count: Int,

	@field:SerializedName("ScannedCount")
	val scannedCount: Int,

	@field:SerializedName("LastEvaluatedKey")
	val lastEvaluatedKey: LastEvaluatedKey? = null
)
