/*
 * Pairs a user id with a badge id and makes them Parcelable so they can be passed between Android
 * components.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class BadgeDynamicLinkData(
    val userId: String,
    val badgeId: String
) : Parcelable {
    /**
     * Writes userId, then badgeId, and createFromParcel reads them back in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(badgeId)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "BadgeDynamicLinkData(userId=$userId, badgeId=$badgeId)"
    }

    companion object CREATOR : Parcelable.Creator<BadgeDynamicLinkData> {
        /**
         * Both reads are asserted non-null, so a parcel that lacks either string throws.
         */
        override fun createFromParcel(parcel: Parcel): BadgeDynamicLinkData {
            return BadgeDynamicLinkData(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<BadgeDynamicLinkData?> {
            return arrayOfNulls(size)
        }
    }

}
