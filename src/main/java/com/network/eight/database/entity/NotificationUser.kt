/*
 * Holds a notification user's avatar, follow state and id, and writes them to a Parcel with a
 * custom encoding for the nullable Boolean.
 */
package com.network.eight.database.entity

import android.os.Parcel
import android.os.Parcelable

data class NotificationUser(
    val avatar: String? = null,
    var isFollowing: Boolean? = false,
    val userId: String,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatar)
        val following = isFollowing
        // Null writes a single 0. True writes 1 then 1, and false writes 1 then 0, so the reader
        // can tell all three states apart.
        if (following == null) parcel.writeInt(0) else {
            // presence marker followed by the value as an int
            parcel.writeInt(1)
            parcel.writeInt(if (following) 1 else 0)
        }
        parcel.writeString(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationUser> {
        override fun createFromParcel(parcel: Parcel): NotificationUser {
            return NotificationUser(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NotificationUser?> {
            return arrayOfNulls(size)
        }
    }
}
