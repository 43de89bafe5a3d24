/*
 * Holds a notification's text plus optional people and body strings, written to and read from a
 * Parcel as three strings in a fixed order.
 */
package com.network.eight.database.entity

import android.os.Parcel
import android.os.Parcelable

data class NotificationMessage(
    val people: String? = null,
    val text: String,
    val body: String? = null,

    ) : Parcelable {
    /**
     * The !! on text means a parcel whose second string is null makes this constructor throw a
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(people)
        writeString(text)
        writeString(body)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationMessage> {
        override fun createFromParcel(parcel: Parcel): NotificationMessage {
            return NotificationMessage(parcel)
        }

        override fun newArray(size: Int): Array<NotificationMessage?> {
            return arrayOfNulls(size)
        }
    }
}
