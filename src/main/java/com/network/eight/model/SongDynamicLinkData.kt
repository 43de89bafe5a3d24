/*
 * Carries a song id, a parent name, an optional parent id and a stream type through a Parcel. The
 * Parcel constructor reads the four values in the order writeToParcel writes them, and CREATOR
 * delegates to that constructor.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable
import app.core.StreamType

data class SongDynamicLinkData(
        val songId: String,
        val parentName: String,
        val parentId: String? = null,
        val type: StreamType
) : Parcelable {
    /**
     * The !! calls make a null songId, parentName or type name fail at read time; only parentId
     * may come back null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            StreamType.valueOf(parcel.readString()!!)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.songId)
        parcel.writeString(this.parentName)
        parcel.writeString(this.parentId)
        parcel.writeString(this.type.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SongDynamicLinkData> {
        override fun createFromParcel(parcel: Parcel): SongDynamicLinkData {
            return SongDynamicLinkData(parcel)
        }

        override fun newArray(size: Int): Array<SongDynamicLinkData?> {
            return arrayOfNulls(size)
        }
    }
}
