package com.network.eight.database.entity

import com.google.gson.annotations.SerializedName
import com.network.eight.model.AudioData

/**
 * One episode hit of the search endpoint; Gson fills data from "_source".
 */
data class SongSearchResponse(
    @SerializedName("_source")
    var data: AudioData
)
