/*
 * Passes two nullable strings, about and shortLink, through a Parcel. writeString and readString
 * accept null, so absent values come back as null after the round trip.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class IndieArtistDetail(
    var about: String? = null,
    var shortLink: String? = null
): Parcelable {

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        with(parcel){
            writeString(about)
            writeString(shortLink)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IndieArtistDetail> = Creator()
    }

    class Creator: Parcelable.Creator<IndieArtistDetail>{
        override fun createFromParcel(parcel: Parcel): IndieArtistDetail {
            // Arguments must follow the write order. Both fields are strings, so swapping them
            // would not fail and would quietly exchange about and shortLink.
            return IndieArtistDetail(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<IndieArtistDetail?> {
            return arrayOfNulls(size)
        }
    }
}
