/*
 * When Gson parses the response, it maps the JSON play_url field onto audioUrl.
 */
package com.network.eight.database.entity

import com.google.gson.annotations.SerializedName

data class EightDirectoryPlayUrlResponse(
    @SerializedName("play_url")
    val audioUrl: String
)
