/*
 * Passes a named category and its selection state through Android parcels by writing the name,
 * then the flag, and reading them back in that order.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class EventCategory(
    val name: String,
    var isSelected: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // Parcel has no boolean here, so true is written as 1; reading treats any nonzero value as
        // true.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<EventCategory> {
        override fun createFromParcel(parcel: Parcel): EventCategory {
            // A null name in the parcel throws here.
            return EventCategory(parcel.readString()!!, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<EventCategory?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventCategory> = Creator()
    }
}
