/*
 * Stores a hero banner with its nested data kept as JSON strings, and rebuilds a ContentListItem
 * from them when asked.
 */
package com.network.eight.database.entity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.network.eight.model.Banners
import com.network.eight.model.ContentListItem

data class HeroBannerCacheEntity(
    val id: String,
    val bannerSquare: String?,
    val type: String?,
    val accessType: String?,
    val contentType: String?,
    val titleImage: String?,
    val heroBanner: String?,
    val genre: String?,
    val mood: String?
) {
    /**
     * Parses bannerSquare into Banners, and genre and mood into string lists. Every other field
     * passes through unchanged, and a null JSON string gives null for its field.
     */
    fun toContentListItem(): ContentListItem {
        val gson = Gson()
        // The anonymous TypeToken subclass keeps the ArrayList<String> element type, which a plain
        // class literal would lose to erasure.
        val genreListType = object : TypeToken<ArrayList<String>>() {}.type
        val moodListType = object : TypeToken<ArrayList<String>>() {}.type

        return ContentListItem(
            id,
            gson.fromJson(bannerSquare, Banners::class.java),
            type,
            accessType,
            contentType,
            titleImage,
            heroBanner,
            gson.fromJson<ArrayList<String>>(genre, genreListType),
            gson.fromJson<ArrayList<String>>(mood, moodListType)
                )
    }
}
