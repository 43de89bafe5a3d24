/*
 * Describes a badge by id, name and path plus optional about, banner, name and id strings, with an
 * optional attached UserEntity, and flattens it to a Parcel. writeToParcel and createFromParcel
 * must keep the same field order, since the user's fields are written inline after a presence
 * flag.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class UserBadgeItem(val badgeId: String, val badgeName: String, val badgePath: String,
                         val about: String = "", val banner: String = "", val name: String = "",
                         val id: String = "", var user: UserEntity? = null) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(badgeId)
            writeString(badgeName)
            writeString(badgePath)
            writeString(about)
            writeString(banner)
            writeString(name)
            writeString(id)
            // A leading 0/1 flag marks whether a user follows
            if (user == null) writeInt(0) else {
                writeInt(1)
                // Writes the entity's fields into this same parcel, so UserEntity.CREATOR must
                // read back exactly what this writes.
                user?.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserBadgeItem> {
        override fun createFromParcel(parcel: Parcel): UserBadgeItem {
            return UserBadgeItem(
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                if (parcel.readInt() == 0) null else UserEntity.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<UserBadgeItem?> {
            return arrayOfNulls(size)
        }
    }
}
