/*
 * Carries a full name and a UPI value as a Parcelable, so the pair can be written to a Parcel and
 * rebuilt from it in the same fixed field order.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class UpiDetails(val fullName: String, val upi: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(fullName)
            writeString(upi)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpiDetails> {
        override fun createFromParcel(parcel: Parcel): UpiDetails {
            // Reads in write order; the !! throws if either string comes back null.
            return UpiDetails(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<UpiDetails?> {
            return arrayOfNulls(size)
        }
    }
}
