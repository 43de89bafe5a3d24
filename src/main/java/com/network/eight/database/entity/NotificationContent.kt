/*
 * Wraps a single id so it can travel in a Parcel. writeToParcel stores only that string, and
 * createFromParcel reads it back.
 */
package com.network.eight.database.entity

import android.os.Parcel
import android.os.Parcelable

data class NotificationContent(
    val id : String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationContent> {
        override fun createFromParcel(parcel: Parcel): NotificationContent {
            // The !! assertion throws if the parcel holds null here.
            return NotificationContent(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<NotificationContent?> {
            return arrayOfNulls(size)
        }
    }
}
