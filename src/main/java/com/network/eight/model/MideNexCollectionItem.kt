/*
 * Holds a selectable collection entry and writes it to an Android Parcel. createFromParcel reads
 * the seven values back in the exact order that writeToParcel writes them. Nullable strings have
 * no presence flags, because writeString accepts null directly.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class MideNexCollectionItem constructor (
    val id: String = "",
    val title: String = "",
    val dataUrl: String,
    val subTitle: String? = null,
    val about: String? = null,
    val banner: String? = null,
    var selected: Boolean = false
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(dataUrl)
        parcel.writeString(subTitle)
        parcel.writeString(about)
        parcel.writeString(banner)
        // selected is stored as 1 or 0 and read back as true for any nonzero int.
        parcel.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<MideNexCollectionItem> {
        override fun createFromParcel(parcel: Parcel): MideNexCollectionItem {
            // The first three reads use !!, so id, title and dataUrl must have been written
            // non-null, which their non-null property types ensure.
            return MideNexCollectionItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<MideNexCollectionItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MideNexCollectionItem> = Creator()
    }

}
