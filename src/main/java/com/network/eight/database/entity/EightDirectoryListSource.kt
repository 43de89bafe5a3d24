/*
 * Gson maps a directory entry here, filling artists from the JSON primary array; imageUrl and
 * artists may be absent.
 */
package com.network.eight.database.entity

import com.google.gson.annotations.SerializedName

data class EightDirectoryListSource(
    var imageUrl: String? = null,
    var name: String,
    var id: String,
    var directoryType: String,
    var nameSlug: String,
    @SerializedName("primary")
    var artists: ArrayList<String>? = null,
)
