/*
 * Carries a station id and a private flag through a Parcel. The Parcel constructor reads both
 * values in the order writeToParcel writes them, and CREATOR delegates to it.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class StationDynamicLinkData(
    val stationId: String,
    val isPrivate: Boolean = false
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stationId)
        // The flag is written as the int 1 or 0, and the constructor treats any non-zero int as
        // true.
        parcel.writeInt(if (isPrivate) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StationDynamicLinkData> {
        override fun createFromParcel(parcel: Parcel): StationDynamicLinkData {
            return StationDynamicLinkData(parcel)
        }

        override fun newArray(size: Int): Array<StationDynamicLinkData?> {
            return arrayOfNulls(size)
        }
    }
}
