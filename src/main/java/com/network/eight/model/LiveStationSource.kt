/*
 * Pairs a live station with its content source and an offline flag, and writes them to a Parcel by
 * hand in a fixed order that createFromParcel reads back.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable
import app.core.ContentSource
import kotlinx.parcelize.parcelableCreator

data class LiveStationSource(
    val source: ContentSource,
    var isOffline: Boolean = false,
    val liveStation: LiveStation
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The source is stored by enum name, so valueOf on read throws if the name is unknown.
        parcel.writeString(source.name)
        parcel.writeInt(if (isOffline) 1 else 0)
        liveStation.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveStationSource> {
        override fun createFromParcel(parcel: Parcel): LiveStationSource {
            // Reads must match the write order: source name, offline int, then the station's own
            // fields.
            return LiveStationSource(
                ContentSource.valueOf(
                    parcel.readString()!!
                ),
                parcel.readInt() != 0,
                parcelableCreator<LiveStation>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<LiveStationSource?> {
            return arrayOfNulls(size)
        }
    }
}
