/*
 * Makes five nullable strings Parcelable. writeToParcel and createFromParcel read and write them
 * by position, so both must keep the order sm, xlg, xsm, lg, md.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class Banners(
    val sm: String? = null,
    val xlg: String? = null,
    val xsm : String? = null,
    val lg : String? = null,
    val md : String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sm)
        parcel.writeString(xlg)
        parcel.writeString(xsm)
        parcel.writeString(lg)
        parcel.writeString(md)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Banners> {
        /**
         * Reads the five strings by position, in the order writeToParcel used, and nulls written
         * there come back as null.
         */
        override fun createFromParcel(parcel: Parcel): Banners = Banners(
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<Banners?> = arrayOfNulls(size)
    }
}
