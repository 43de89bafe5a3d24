/*
 * Holds listening progress (seconds or units listened, a finished flag and a nullable active flag)
 * and makes it Parcelable. The Parcel constructor must read the fields in the same order
 * writeToParcel writes them.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class AudioProgressData(
    var listenedDuration: Int = 0,
    var isFinished: Boolean = false,
    var isActive: Boolean? = false
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(listenedDuration)
        // Booleans travel as ints, 1 for true and 0 for false.
        parcel.writeInt(if (isFinished) 1 else 0)
        // A presence flag precedes the nullable value
        val active = isActive
        if (active == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (active) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AudioProgressData> {
        override fun createFromParcel(parcel: Parcel): AudioProgressData {
            return AudioProgressData(parcel)
        }

        override fun newArray(size: Int): Array<AudioProgressData?> {
            return arrayOfNulls(size)
        }
    }
}
