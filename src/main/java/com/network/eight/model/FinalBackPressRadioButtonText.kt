/*
 * Holds five strings and makes them Parcelable so they can be passed in an Android Parcel; the
 * secondary constructor and writeToParcel must handle the fields in the same rb1-to-rb5 order.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class FinalBackPressRadioButtonText(
    val rb1: String,
    val rb2: String,
    val rb3: String,
    val rb4: String,
    val rb5: String,
    ) : Parcelable {
        /**
         * Reads the strings back in the order they were written, and any null string throws
         * because of the non-null assertions.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
        )

        /**
         * Writing in any other order would swap fields when the constructor reads them back.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(rb1)
            parcel.writeString(rb2)
            parcel.writeString(rb3)
            parcel.writeString(rb4)
            parcel.writeString(rb5)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FinalBackPressRadioButtonText> {
            override fun createFromParcel(parcel: Parcel): FinalBackPressRadioButtonText {
                return FinalBackPressRadioButtonText(parcel)
            }

            override fun newArray(size: Int): Array<FinalBackPressRadioButtonText?> {
                return arrayOfNulls(size)
            }
        }
    }
