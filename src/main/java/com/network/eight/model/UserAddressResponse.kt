/*
 * Holds a nullable city and region name as a Parcelable, writing both strings and reading them
 * back in the same order.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class UserAddressResponse(var city: String? = null, var regionName: String? = null) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(city)
            writeString(regionName)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserAddressResponse> {
        override fun createFromParcel(parcel: Parcel): UserAddressResponse {
            // Kotlin evaluates arguments left to right, so the first string read becomes city,
            // matching write order; a null written for either field reads back as null.
            return UserAddressResponse(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<UserAddressResponse?> {
            return arrayOfNulls(size)
        }
    }
}
