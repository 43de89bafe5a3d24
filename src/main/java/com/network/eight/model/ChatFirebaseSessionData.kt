/*
 * Records a chat session's station id and start time, and makes them Parcelable so they can be
 * passed between Android components.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class ChatFirebaseSessionData(
    val stationId: String = "",
    val startTime: Long = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the string, then the long, and createFromParcel must read them back in this order
     * because parcels are read in sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stationId)
        parcel.writeLong(startTime)
    }

    companion object CREATOR : Parcelable.Creator<ChatFirebaseSessionData> {
        override fun createFromParcel(parcel: Parcel): ChatFirebaseSessionData {
            return ChatFirebaseSessionData(
                parcel.readString()!!,
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<ChatFirebaseSessionData?> {
            return arrayOfNulls(size)
        }
    }
}
