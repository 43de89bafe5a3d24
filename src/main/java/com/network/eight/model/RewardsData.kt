/*
 * Holds four integer reward totals and makes them Parcelable by hand, writing and reading each one
 * as a plain Int.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class RewardsData(
    val totalEarnings: Int,
    val totalSpends: Int,
    val currentBalance: Int,
    val totalReferrals: Int
) : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(totalEarnings)
        out.writeInt(totalSpends)
        out.writeInt(currentBalance)
        out.writeInt(totalReferrals)
    }

    companion object CREATOR : Parcelable.Creator<RewardsData> {
        /**
         * Reads the four Ints in the same order writeToParcel writes them; reordering either side
         * would silently swap values between fields.
         */
        override fun createFromParcel(parcel: Parcel): RewardsData {
            return RewardsData(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<RewardsData?> {
            return arrayOfNulls(size)
        }
    }
}
