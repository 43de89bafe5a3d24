/*
 * Gson maps the JSON key _source onto data, and sort stays null when absent.
 */
package com.network.eight.database.entity

import com.google.gson.annotations.SerializedName
import com.network.eight.model.PublishedContentListItem

data class PublishedContentSearchResponse(
    @SerializedName("_source")
    var data: PublishedContentListItem,
    val sort: ArrayList<Long>?
)
