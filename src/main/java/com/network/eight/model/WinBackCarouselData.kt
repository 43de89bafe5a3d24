/*
 * Carries a nullable banner and title through a Parcel so they can pass between Android
 * components.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class WinBackCarouselData(
    val banner: String?,
    val title: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The fields are written in the order createFromParcel reads them back, and a null string goes
     * through writeString and readString as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(banner)
        out.writeString(title)
    }

    class Creator : Parcelable.Creator<WinBackCarouselData> {
        override fun createFromParcel(parcel: Parcel): WinBackCarouselData =
            WinBackCarouselData(parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<WinBackCarouselData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        final val CREATOR: Parcelable.Creator<WinBackCarouselData> = Creator()
    }

}
