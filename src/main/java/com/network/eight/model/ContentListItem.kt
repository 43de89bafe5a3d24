/*
 * Holds one content entry and moves it between Android parcels and a cache-table entity.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order, and the
 * optional banner is preceded by a presence flag. toTableCompatibleBannerData instead flattens the
 * banner and the genre and mood lists into JSON strings for HeroBannerCacheEntity.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

import app.core.AccessType

import com.google.gson.Gson
import com.network.eight.database.entity.HeroBannerCacheEntity

data class ContentListItem(
    val id: String,
    val bannerSquare: Banners? = null,
    var type: String? = null,
    var accessType: String? = null,
    var contentType: String? = null,
    var titleImage: String? = null,
    var heroBanner: String? = null,
    val genre: ArrayList<String>? = null,
    val mood: ArrayList<String>? = null
) : Parcelable {

    /**
     * The field order here is what createFromParcel reads back, so adding or reordering a field
     * needs the same change there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // A leading 0/1 marks whether a banner follows
        if (bannerSquare == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The banner's fields are written inline after the flag, and Banners.CREATOR reads
            // them back.
            bannerSquare.writeToParcel(parcel, flags)
        }
        parcel.writeString(type)
        parcel.writeString(accessType)
        parcel.writeString(contentType)
        parcel.writeString(titleImage)
        parcel.writeString(heroBanner)
        parcel.writeStringList(genre)
        parcel.writeStringList(mood)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "ContentListItem(id=$id, " +
                "bannerSquare=$bannerSquare, " +
                "type=$type, " +
                "accessType=$accessType, " +
                "contentType=$contentType, " +
                "titleImage=$titleImage, " +
                "heroBanner=$heroBanner, " +
                "genre=$genre, " +
                "mood=$mood)"
    }

    /**
     * Gson turns a null banner or list into the JSON text "null", not a Kotlin null.
     */
    fun toTableCompatibleBannerData(): HeroBannerCacheEntity {
        val gson = Gson()
        return HeroBannerCacheEntity(
            id = id,
            bannerSquare = gson.toJson(bannerSquare),
            type = type,
            accessType = accessType,
            contentType = contentType,
            titleImage = titleImage,
            heroBanner = heroBanner,
            genre = gson.toJson(genre),
            mood = gson.toJson(mood)
        )
    }

    /**
     * Parses the stored string on every call rather than caching the result.
     */
    fun getAccessType() = AccessType.fromValue(accessType)

    companion object CREATOR : Parcelable.Creator<ContentListItem> {
        override fun createFromParcel(parcel: Parcel): ContentListItem {
            // Arguments are read in writeToParcel order; the id is asserted non-null, so a parcel
            // carrying a null id throws here.
            return ContentListItem(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else Banners.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<ContentListItem?> {
            return arrayOfNulls(size)
        }
    }
}
