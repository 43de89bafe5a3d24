/*
 * Carries an item's text, counters, colors and links, and makes it Parcelable. The Parcel
 * constructor reads sixteen values in exactly the order writeToParcel writes them. Adding,
 * removing or reordering a property therefore needs the same change in both places, or every later
 * value is read into the wrong field.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class TelveLixItem(
    val id: String,
    val description: String,
    val title: String,
    var streams: Int,
    val duration: Int,
    val activeOnDate: Long,
    var waveColor: String? = null,
    val secondaryGenre: String,
    val intimatorBanner: String? = null,
    val textColor: String,
    val backgroundColor: String,
    val type: String,
    val audio: String,
    var likes: Int,
    var shortLink: String? = null,
    var isLiked: Boolean
) : Parcelable {
    /**
     * Non-null String properties are read with !!, so a null in those positions throws
     * NullPointerException. Only waveColor, intimatorBanner and shortLink accept null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt() != 0
    )


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(description)
        parcel.writeString(title)
        parcel.writeInt(streams)
        parcel.writeInt(duration)
        // activeOnDate is a Long, so it is paired with readLong; a mismatched width here would
        // shift every value after it.
        parcel.writeLong(activeOnDate)
        parcel.writeString(waveColor)
        parcel.writeString(secondaryGenre)
        parcel.writeString(intimatorBanner)
        parcel.writeString(textColor)
        parcel.writeString(backgroundColor)
        parcel.writeString(type)
        parcel.writeString(audio)
        parcel.writeInt(likes)
        parcel.writeString(shortLink)
        // isLiked is written as 1 or 0 and read back as true for any nonzero int.
        parcel.writeInt(if (isLiked) 1 else 0)
    }


    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TelveLixItem> {
        override fun createFromParcel(parcel: Parcel): TelveLixItem {
            return TelveLixItem(parcel)
        }

        override fun newArray(size: Int): Array<TelveLixItem?> {
            return arrayOfNulls(size)
        }
    }
}
