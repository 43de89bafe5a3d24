/*
 * Holds one content entry and copies it by hand into and out of an Android Parcel. The entry has
 * text fields, two optional banners, a playback state, review numbers and a stream count.
 * writeToParcel writes the fields in declaration order. Strings go in directly, and each other
 * nullable field is written as a 0/1 presence int followed by its value. CREATOR.createFromParcel
 * reads that same sequence and passes the values to the constructor by position. The write order,
 * the read order and the constructor parameter order must therefore stay aligned.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable
import app.core.MediaState

data class MideNexContentItem(
    val id: String = "",
    val songId: String? = null,
    val name: String? = null,
    val about: String? = null,
    val secondaryGenre: String? = null,
    val bannerSquare: Banners? = null,
    val bannerRectangle: Banners? = null,
    var type: String? = null,
    var contentType: String? = null,
    var parentType: String? = null,
    var parentName: String? = null,
    val intimatorName: String? = null,
    val intimatorFontColor: String? = null,
    var mediaState: MediaState? = null,
    var review: Int? = 0,
    var reviewersCount: Int? = 0,
    val streams: Long? = 0L,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(songId)
        parcel.writeString(name)
        parcel.writeString(about)
        parcel.writeString(secondaryGenre)
        // Each banner is written by its own writeToParcel and read back by Banners.CREATOR, so the
        // Banners layout sits inline in this stream between the flag and the next string.
        if (bannerSquare == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bannerSquare.writeToParcel(parcel, flags)
        }
        if (bannerRectangle == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bannerRectangle.writeToParcel(parcel, flags)
        }
        parcel.writeString(type)
        parcel.writeString(contentType)
        parcel.writeString(parentType)
        parcel.writeString(parentName)
        parcel.writeString(intimatorName)
        parcel.writeString(intimatorFontColor)
        if (mediaState == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The enum is stored by constant name and rebuilt with valueOf, so a name that matches
            // no MediaState constant makes reading throw.
            parcel.writeString(mediaState!!.name)
        }
        // review is a var, so it cannot be smart-cast and needs `!!` after the check. A value of 4
        // writes 1 then 4, while null writes only 0.
        if (review == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(review!!)
        }
        if (reviewersCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(reviewersCount!!)
        }
        // streams is a val, so the null check smart-casts it and no `!!` is needed.
        if (streams == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(streams)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MideNexContentItem> {
        override fun createFromParcel(parcel: Parcel): MideNexContentItem {
            // Arguments are positional. A new field must be added at the same slot here, in
            // writeToParcel and in the constructor, or every later read shifts.
            return MideNexContentItem(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    Banners.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    Banners.CREATOR.createFromParcel(parcel)
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // Reads the name that was written only when the flag was 1. An unknown name
                    // throws rather than giving null.
                    MediaState.valueOf(parcel.readString()!!)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
            )
        }

        /**
         * Gives a null-filled array of the requested size for the platform to fill with items.
         */
        override fun newArray(size: Int): Array<MideNexContentItem?> {
            return arrayOfNulls(size)
        }
    }
}
