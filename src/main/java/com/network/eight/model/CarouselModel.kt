/*
 * Makes a carousel entry Parcelable, writing and reading its fields in one fixed order.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class CarouselModel(@JvmField val isActive : Boolean = false, val image : String = "", val link : String = "", val type : String? = null) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // isActive is written as the int 1 or 0, and any nonzero value reads back as true.
        parcel.writeInt(if (isActive) 1 else 0)
        parcel.writeString(image)
        parcel.writeString(link)
        parcel.writeString(type)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CarouselModel> {
        override fun createFromParcel(parcel: Parcel): CarouselModel = CarouselModel(
            parcel.readInt() != 0, parcel.readString()!!, parcel.readString()!!, parcel.readString())

        override fun newArray(size: Int): Array<CarouselModel?> = arrayOfNulls(size)
    }
}
