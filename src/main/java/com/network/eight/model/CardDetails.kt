package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class CardDetails(
    val cardNumber: String,
    val expiryMonth: Int,
    val expiryYear: Int,
    val cvv: String,
    val cardHolderName: String
) : Parcelable {

    /**
     * Keep the same order as createFromParcel: string, two ints, two strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardNumber)
        parcel.writeInt(expiryMonth)
        parcel.writeInt(expiryYear)
        parcel.writeString(cvv)
        parcel.writeString(cardHolderName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CardDetails> {
        /**
         * The strings are non-null constructor parameters, so a null read here throws
         * NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): CardDetails {
            return CardDetails(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CardDetails?> {
            return arrayOfNulls(size)
        }
    }
}
