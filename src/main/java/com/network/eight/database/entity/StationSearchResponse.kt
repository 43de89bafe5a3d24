/*
 * Wraps one search hit, and Gson reads the station from its "_source" field.
 */
package com.network.eight.database.entity

import com.google.gson.annotations.SerializedName
import com.network.eight.model.LiveStation

data class StationSearchResponse(
    @SerializedName("_source")
    var stationData: LiveStation
)
