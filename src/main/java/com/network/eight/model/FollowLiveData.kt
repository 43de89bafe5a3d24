/*
 * Bundles changeable text, a count and an owner id into a GeneralResponse that can travel through
 * a Parcel. writeToParcel and CREATOR must use the same field order.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class FollowLiveData(
    var textToChange: String ?= null,
    var count: Int = 0,
    var ownerId: String = "",
) : GeneralResponse() {
    override fun toString(): String {
        return "FollowLiveData(textToChange=$textToChange, count=$count, " +
                "ownerId=$ownerId)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FollowLiveData> {
            override fun createFromParcel(parcel: Parcel): FollowLiveData {
                return FollowLiveData(parcel.readString(), parcel.readInt(), parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<FollowLiveData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Only these three fields are written, so inherited error, isSuccess and dataId come back from
     * the parcel as their constructor defaults.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(textToChange)
        parcel.writeInt(count)
        parcel.writeString(ownerId)
    }

}
