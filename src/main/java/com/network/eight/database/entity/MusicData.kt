/*
 * Holds one track's ids, path, optional artwork, album and artist text, plus three UI flags, and
 * lets Android pass it between components as a Parcel. writeToParcel and CREATOR.createFromParcel
 * must handle the fields in the same order.
 */
package com.network.eight.database.entity

import android.os.Parcel
import android.os.Parcelable

data class MusicData(
    var localId : Long = 0L,
    var songId : String = "",
    var songName : String = "",
    var songPath : String = "",
    var image : String? = null,
    var albumName : String? = null,
    var artistName : String? = null,
    var directoryType : String = "",
    var isUrlGenerated : Boolean = false,
    var isItemInPlaylist : Boolean = false,
    var isLoading : Boolean = false,
) : Parcelable {
    /**
     * The write order here must match the read order in createFromParcel, so any new field has to
     * be added at the same position in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(localId)
        parcel.writeString(songId)
        parcel.writeString(songName)
        parcel.writeString(songPath)
        parcel.writeString(image)
        parcel.writeString(albumName)
        parcel.writeString(artistName)
        parcel.writeString(directoryType)
        // Booleans are stored as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (isUrlGenerated) 1 else 0)
        parcel.writeInt(if (isItemInPlaylist) 1 else 0)
        parcel.writeInt(if (isLoading) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MusicData> {
        override fun createFromParcel(parcel: Parcel): MusicData {
            // The four non-null strings are asserted with !!, so a parcel holding null at those
            // positions throws instead of building the object.
            return MusicData(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<MusicData?> {
            return arrayOfNulls(size)
        }
    }
}
