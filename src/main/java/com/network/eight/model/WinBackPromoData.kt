/*
 * Wraps one promo code, which Gson maps from the JSON key promocode, and passes it through a
 * Parcel to other Android components.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WinBackPromoData(
    @SerializedName("promocode")
    val promoCode: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(promoCode)
    }

    class Creator : Parcelable.Creator<WinBackPromoData> {
        /**
         * The non-null assertion throws if the parcel holds a null string where the code should
         * be.
         */
        override fun createFromParcel(parcel: Parcel): WinBackPromoData =
            WinBackPromoData(parcel.readString()!!)

        override fun newArray(size: Int): Array<WinBackPromoData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        final val CREATOR: Parcelable.Creator<WinBackPromoData> = Creator()
    }

}
