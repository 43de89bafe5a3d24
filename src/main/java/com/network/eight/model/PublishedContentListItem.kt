package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable
import app.core.AccessType
import com.google.gson.Gson
import com.network.eight.database.entity.ParentEntity

/**
 * A published show, podcast or RSS feed as the content endpoints list it. The same columns are
 * kept offline in eightDownloads and continue_listening_cache.
 */
data class PublishedContentListItem(
    val id: String,
    var name: String? = null,
    var about: String? = null,
    var type: String? = null,
    var contentType: String? = null,
    var bannerSquare: Banners? = null,
    var accessType: String? = null,
    var intimatorName: String? = null,
    var subscribers: Int? = 0,
    var streams: Int = 0,
    var episodeCount: Int? = 0,
    var secondaryGenre: String? = null,
    var primaryGenre: String? = null,
    var rating: String? = null,
    var isTrailerExist: Boolean? = false,
    var displayTitle: Boolean = true,
    var trailerId: String? = null,
    var genre: ArrayList<String>? = null,
    var mood: ArrayList<String>? = null,
    var shortLink: String? = null,
    var exclusiveColor: String? = null,
    var allowRating: Boolean? = false,
    var review: Int? = 0,
    var reviewersCount: Int? = 0,
    var userRating: Int? = 0,
    var comments: Int? = 0,
    var extras: ContentExtras? = null
) : Parcelable {

    /** FREE or PREMIUM, or null when accessType names neither. */
    val contentAccessType: AccessType?
        get() = AccessType.fromValue(accessType)

    /** The show as eightDownloads keeps it (ParentEntity.toPublishedContentListItem reversed). */
    val parentEntity: ParentEntity
        get() = ParentEntity(
            id, name, about, type, contentType, bannerSquare, accessType, intimatorName, subscribers,
            streams, episodeCount, secondaryGenre, primaryGenre, rating, isTrailerExist, displayTitle,
            trailerId, genre, mood, shortLink, exclusiveColor, allowRating, review, reviewersCount,
            userRating, comments
        )

    // Travels as its JSON form, the shape the endpoints send.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PublishedContentListItem> {
        override fun createFromParcel(parcel: Parcel): PublishedContentListItem =
            Gson().fromJson(parcel.readString(), PublishedContentListItem::class.java)

        override fun newArray(size: Int): Array<PublishedContentListItem?> = arrayOfNulls(size)
    }
}
