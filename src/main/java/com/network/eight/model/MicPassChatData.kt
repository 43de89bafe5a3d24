/*
 * Carries a mic-pass action and a station id between Android components as a Parcelable, using a
 * hand-written writeToParcel and a Creator exposed through CREATOR.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class MicPassChatData(

    val action: String,
    val stationId: String
) : Parcelable {

    override fun toString() = "MicPassChatData(action=$action, stationId=$stationId)"

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(action)
        out.writeString(stationId)
    }

    class Creator : Parcelable.Creator<MicPassChatData> {

        /**
         * Reads the strings in the same order writeToParcel wrote them, and each !! throws
         * NullPointerException if a string comes back null.
         */
        override fun createFromParcel(parcel: Parcel) =
            MicPassChatData(
                parcel.readString()!!,
                parcel.readString()!!,
            )

        override fun newArray(size: Int): Array<MicPassChatData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MicPassChatData> = Creator()
    }
}
