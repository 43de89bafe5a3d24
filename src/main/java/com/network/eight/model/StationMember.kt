/*
 * Holds one station member's identity, display names, role flags and audio state, and can be
 * passed between Android components as a Parcelable. The parcel constructor must read fields in
 * exactly the order writeToParcel writes them, with each Boolean stored as an Int of 1 or 0.
 */
package com.network.eight.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.network.eight.R

data class StationMember(
    val userId: String = "",
    val rtcUserId: Int = 0,
    var avatar: String? = null,
    var firstName: String = "",
    var lastName: String? = null,
    var isOwner: Boolean = false,
    var isCoHost: Boolean = false,
    var isMuted: Boolean = false,
    var isActiveSpeaker: Boolean = false,
    var joinedAt: Long = 0,
): Parcelable {

    /**
     * userId and firstName are read with !!, so a null string at either position throws a
     * NullPointerException instead of producing a member.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeInt(rtcUserId)
        parcel.writeString(avatar)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeInt(if (isOwner) 1 else 0)
        parcel.writeInt(if (isCoHost) 1 else 0)
        parcel.writeInt(if (isMuted) 1 else 0)
        parcel.writeInt(if (isActiveSpeaker) 1 else 0)
        parcel.writeLong(joinedAt)
    }

    override fun describeContents(): Int = 0

    /**
     * Returns firstName alone when lastName is null or empty; otherwise both names are formatted
     * through the full_name string resource, so lastName "" with firstName "A" gives "A".
     */
    fun getFullName(mContext: Context): String {
        return lastName
            ?.takeIf { it.isNotEmpty() }
            ?.let { "${mContext.getString(R.string.full_name, firstName, lastName)}" }
            ?: firstName
    }

    companion object CREATOR : Parcelable.Creator<StationMember> {
        override fun createFromParcel(parcel: Parcel): StationMember = StationMember(parcel)

        override fun newArray(size: Int): Array<StationMember?> = arrayOfNulls(size)
    }
}
