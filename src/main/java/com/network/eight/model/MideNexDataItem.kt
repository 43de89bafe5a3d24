/*
 * Holds one media entry, with its display names and image links, and copies it through an Android
 * Parcel. Strings go in directly. Only duration, the one non-string field, carries a 0/1 presence
 * int before its long, and createFromParcel rebuilds the object through the constructor by
 * argument position.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

/**
 * This uses the same hand-written layout as MideNexContentItem. The reads are positional and
 * must follow the write order exactly.
 */
data class MideNexDataItem(
    val media: String? = null,
    val name: String? = null,
    val duration: Long? = 0,
    val banner: String? = null,
    val thumbnail: String? = null,
    val intimatorName: String? = null,
    val intimatorFontColor: String? = null,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(media)
        parcel.writeString(name)
        // The flag keeps null apart from zero: null writes only 0, and 0L writes 1 then 0.
        if (duration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(duration)
        }
        parcel.writeString(banner)
        parcel.writeString(thumbnail)
        parcel.writeString(intimatorName)
        parcel.writeString(intimatorFontColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MideNexDataItem> {
        override fun createFromParcel(parcel: Parcel): MideNexDataItem {
            // Strings read back as null where null was written, so no `!!` is needed here, unlike
            // id in MideNexContentItem.
            return MideNexDataItem(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<MideNexDataItem?> {
            return arrayOfNulls(size)
        }
    }
}
