/*
 * Holds up to three optional MideNexContentItem values and passes them through an Android Parcel.
 * Each slot is written as a 1/0 presence flag, followed by that item's own parcel data when the
 * flag is 1. Slots go in first, second, third order, and the Parcel constructor must read them in
 * exactly that order.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class ContentCollageItem(
    val firstData: MideNexContentItem? = null,
    val secondData: MideNexContentItem? = null,
    val thirdData: MideNexContentItem? = null
) : Parcelable {
    /**
     * A flag of 0 gives null and reads no item data. Any change to the order or flags on either
     * side would shift every later read out of place.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else MideNexContentItem.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else MideNexContentItem.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else MideNexContentItem.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (firstData != null) {
            parcel.writeInt(1)
            firstData.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        if (secondData != null) {
            parcel.writeInt(1)
            secondData.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        if (thirdData != null) {
            parcel.writeInt(1)
            thirdData.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentCollageItem> {
        override fun createFromParcel(parcel: Parcel): ContentCollageItem {
            return ContentCollageItem(parcel)
        }

        override fun newArray(size: Int): Array<ContentCollageItem?> {
            return arrayOfNulls(size)
        }
    }
}
