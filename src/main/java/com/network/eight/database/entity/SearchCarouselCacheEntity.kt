/*
 * Caches one search carousel as a Room row, storing its item list as a JSON string and rebuilding
 * SearchCarouselContentData from it.
 */
package com.network.eight.database.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.network.eight.model.ExtendedContentListItem
import com.network.eight.model.SearchCarouselContentData

import java.util.ArrayList

@Entity(tableName = "SearchCarouselCacheEntity")
@Keep
data class SearchCarouselCacheEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "title") val title: String,
    @ColumnInfo(name = "contents") val contents: String
) {
    /**
     * A new Gson parses contents; the anonymous TypeToken keeps the ArrayList element type, which
     * a plain class literal would lose.
     */
    fun fromTableCompatibleEntity(): SearchCarouselContentData {
        return SearchCarouselContentData(
            id, title, Gson().fromJson(
                contents,
                object : TypeToken<ArrayList<ExtendedContentListItem>>() {}.type
            )
        )
    }
}
