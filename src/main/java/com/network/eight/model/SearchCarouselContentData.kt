/*
 * Holds one search carousel and flattens it into a cache entity, storing the whole content list as
 * a single JSON string.
 */
package com.network.eight.model

import com.google.gson.Gson
import com.network.eight.database.entity.SearchCarouselCacheEntity

import java.util.ArrayList

data class SearchCarouselContentData(
    val id: String,
    val title: String,
    val contents: ArrayList<ExtendedContentListItem>
) {
    fun toTableCompatibleEntity(): SearchCarouselCacheEntity {
        return SearchCarouselCacheEntity(
            id,
            title,
            Gson().toJson(contents)
        )
    }
}
