package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The plan state kept on the logged-in user: the server's subscriptionState and userState, and the
 * gateway that bills it.
 */
data class UserSubscriptionInfo(
    val subscriptionState: String? = null,
    val userState: String? = null,
    var gateway: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subscriptionState)
        parcel.writeString(userState)
        parcel.writeString(gateway)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<UserSubscriptionInfo> {
        override fun createFromParcel(parcel: Parcel): UserSubscriptionInfo =
            UserSubscriptionInfo(parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<UserSubscriptionInfo?> = arrayOfNulls(size)
    }
}
