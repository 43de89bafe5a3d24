/*
 * Pairs a plan id with an optional offer id and carries them through an Android Parcel. The
 * constructor reads planId, then offerId, in the order writeToParcel writes them, and CREATOR
 * calls that constructor.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionPlanLinkData(
    val planId: String,
    val offerId: String?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(planId)
        dest.writeString(offerId)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SubscriptionPlanLinkData> {
        override fun createFromParcel(parcel: Parcel): SubscriptionPlanLinkData {
            return SubscriptionPlanLinkData(parcel)
        }

        override fun newArray(size: Int): Array<SubscriptionPlanLinkData?> {
            return arrayOfNulls(size)
        }
    }
}
