package com.network.eight.database.entity

import com.google.gson.Gson
import com.network.eight.model.Banners
import com.network.eight.model.PublishedContentListItem

/**
 * A continue-listening show as continue_listening_cache keeps it: bannerSquare, genre and mood
 * are stored as their JSON text.
 */
data class ContinueListeningEntity(
    val id: String,
    val name: String? = null,
    val about: String? = null,
    val type: String? = null,
    val contentType: String? = null,
    val bannerSquare: String? = null,
    val accessType: String? = null,
    val intimatorName: String? = null,
    val subscribers: Int? = 0,
    val streams: Int = 0,
    val episodeCount: Int? = 0,
    val secondaryGenre: String? = null,
    val primaryGenre: String? = null,
    val rating: String? = null,
    val isTrailerExist: Boolean? = false,
    val displayTitle: Boolean = true,
    val trailerId: String? = null,
    val genre: String? = null,
    val mood: String? = null,
    val shortLink: String? = null,
    val exclusiveColor: String? = null,
    val allowRating: Boolean? = false,
    val review: Int? = 0,
    val reviewersCount: Int? = 0,
    val userRating: Int? = 0,
    val comments: Int? = 0
) {
    /**
     * The list item the row was cached from; a NULL JSON column gives a null field.
     */
    fun toPublishedContentListItem(): PublishedContentListItem {
        val gson = Gson()
        return PublishedContentListItem(
            id, name, about, type, contentType, gson.fromJson(bannerSquare, Banners::class.java),
            accessType, intimatorName, subscribers, streams, episodeCount, secondaryGenre,
            primaryGenre, rating, isTrailerExist, displayTitle, trailerId,
            gson.fromJson(genre, ContinueListeningEntityToPublishedContentListItem2Token().type),
            gson.fromJson(mood, ContinueListeningEntityToPublishedContentListItem3Token().type),
            shortLink, exclusiveColor, allowRating, review, reviewersCount, userRating, comments
        )
    }
}

/** The row continue_listening_cache keeps for this show: banner, genre and mood as JSON text. */
fun PublishedContentListItem.toContinueListeningEntity(): ContinueListeningEntity {
    val gson = Gson()
    val json = gson.toJsonTree(this).asJsonObject
    listOf("bannerSquare", "genre", "mood").forEach { key -> json.get(key)?.let { json.addProperty(key, it.toString()) } }
    return gson.fromJson(json, ContinueListeningEntity::class.java)
}
