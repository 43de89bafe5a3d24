/*
 * Holds up to four published content items and converts them into a trending search cache entity
 * that stores each item as a Gson JSON string.
 */
package com.network.eight.database.entity

import com.google.gson.Gson
import com.network.eight.model.PublishedContentListItem

data class CategoryBasedSearchData(
    val firstData: PublishedContentListItem? = null,
    val secondData: PublishedContentListItem? = null,
    val thirdData: PublishedContentListItem? = null,
    val fourthData: PublishedContentListItem? = null
) {
    fun toTableCompatibleEntity(): TrendingSearchCacheEntity {
        // One Gson instance serializes all four slots, and a null slot stays null in the entity
        // instead of becoming JSON text.
        return Gson().run {
            TrendingSearchCacheEntity(
                firstDataInJson = firstData?.let { this.toJson(it) },
                secondDataInJson = secondData?.let { this.toJson(it) },
                thirdDataInJson = thirdData?.let { this.toJson(it) },
                fourthDataInJson = fourthData?.let { this.toJson(it) }
            )
        }
    }
}
