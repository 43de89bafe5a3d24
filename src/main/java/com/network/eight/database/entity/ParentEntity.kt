/*
 * Holds a show's fields as a parcelable value and turns them back into a list item;
 * PublishedContentListItem.parentEntity builds it from the same fields, so the two convert both
 * ways. The list item's extras field has no counterpart here, so an item that passes through this
 * class comes back with extras null.
 */
package com.network.eight.database.entity

import android.os.Parcelable
import com.network.eight.model.Banners
import kotlinx.parcelize.Parcelize
import com.network.eight.model.PublishedContentListItem

/**
 * The show a downloaded episode belongs to, as eightDownloads keeps it (bannerSquare embedded as
 * sm, xlg, xsm, lg, md).
 */
@Parcelize
data class ParentEntity(
    val id: String,
    val name: String? = null,
    val about: String? = null,
    val type: String? = null,
    val contentType: String? = null,
    val bannerSquare: Banners? = null,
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
    val genre: ArrayList<String>? = null,
    val mood: ArrayList<String>? = null,
    val shortLink: String? = null,
    val exclusiveColor: String? = null,
    val allowRating: Boolean? = false,
    val review: Int? = 0,
    val reviewersCount: Int? = 0,
    val userRating: Int? = 0,
    val comments: Int? = 0
) : Parcelable {
    /**
     * Arguments are positional and follow the constructor order. A field added or moved in either
     * class must be changed here and in parentEntity too, or a value can silently land in another
     * String? or Int? parameter.
     */
    fun toPublishedContentListItem() = PublishedContentListItem(
        id, name, about, type, contentType, bannerSquare, accessType, intimatorName, subscribers,
        streams, episodeCount, secondaryGenre, primaryGenre, rating, isTrailerExist, displayTitle,
        trailerId, genre, mood, shortLink, exclusiveColor, allowRating, review, reviewersCount,
        userRating, comments
    )
}
