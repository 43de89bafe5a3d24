/*
 * Wraps a live station with an offline flag and parcels it by hand: first the flag as an int, then
 * the station's own fields, read back in that order.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class LiveStationType(
    var isOffline: Boolean = false,
    val stationData: LiveStation
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written as 1 or 0; on read any nonzero int gives true.
        parcel.writeInt(if (isOffline) 1 else 0)
        stationData.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveStationType> {
        override fun createFromParcel(parcel: Parcel): LiveStationType {
            return LiveStationType(
                parcel.readInt() != 0,
                parcelableCreator<LiveStation>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<LiveStationType?> {
            return arrayOfNulls(size)
        }
    }
}
