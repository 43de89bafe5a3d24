/*
 * Carries a type string and an untyped payload through a Parcel: writeToParcel writes the type and
 * then the payload via writeValue, and Creator reads both back in that order.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class HeroData(
    val type: String,
    val data: Any
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        with(parcel){
            writeString(type)
            writeValue(data)
        }
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<HeroData> = Creator()
    }

    class Creator: Parcelable.Creator<HeroData> {
        override fun createFromParcel(parcel: Parcel): HeroData {
            // The class loader lets readValue resolve the payload's class, and a null type or
            // payload throws at the non-null assertion.
            return HeroData(parcel.readString()!!, parcel.readValue(HeroData::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<HeroData?> {
            return arrayOfNulls(size)
        }

    }
}
