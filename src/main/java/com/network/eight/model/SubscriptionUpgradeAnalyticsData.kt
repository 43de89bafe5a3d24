/*
 * Holds a plan name and recurring amount as a Parcelable, so it can travel in a Bundle or Intent.
 * writeToParcel and createFromParcel must keep the same field order.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionUpgradeAnalyticsData(
    val planName: String,
    val recurringAmount: Int
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(planName)
        parcel.writeInt(recurringAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionUpgradeAnalyticsData> {
        override fun createFromParcel(parcel: Parcel): SubscriptionUpgradeAnalyticsData {
            // Reads fields in the order they were written, string then int. A null string fails
            // here with a NullPointerException.
            return SubscriptionUpgradeAnalyticsData(parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<SubscriptionUpgradeAnalyticsData?> {
            return arrayOfNulls(size)
        }
    }
}
