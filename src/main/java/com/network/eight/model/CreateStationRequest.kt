/*
 * Holds the fields of a station-creation request and moves them across an Android Parcel.
 * writeToParcel writes the eleven fields in constructor order, and Creator.createFromParcel reads
 * them back in that same order, so any field added, removed or reordered must change on both sides
 * together.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class CreateStationRequest(
    val id: String,
    var name: String = "",
    var description: String? = null,
    var tags: ArrayList<String>? = null,
    var banner: String? = "",
    val isScheduled: String,
    val scheduledOn: Long = 0L,
    var aboutSchedule: String = "",
    var isPrivate: Boolean = false,
    var invitee: ArrayList<String>? = null,
    var category: String = ""
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateStationRequest> = Creator()
    }

    class Creator : Parcelable.Creator<CreateStationRequest> {
        /**
         * The !! reads expect id, name, isScheduled, aboutSchedule and category to be present, and
         * a null there throws. description and banner may come back null.
         */
        override fun createFromParcel(parcel: Parcel): CreateStationRequest =
            CreateStationRequest(
                parcel.readString()!!, // id
                parcel.readString()!!, // name
                parcel.readString(), // description
                parcel.createStringArrayList(), // tags
                parcel.readString(), // banner
                parcel.readString()!!, // isScheduled
                parcel.readLong(), // scheduledOn
                parcel.readString()!!, // aboutSchedule
                parcel.readInt() != 0, // isPrivate
                parcel.createStringArrayList(), // invitee
                parcel.readString()!! // category
            )

        override fun newArray(size: Int): Array<CreateStationRequest?> =
            arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(description)
        // A null list is written as a -1 length, and createStringArrayList turns that back into
        // null. An empty list stays empty.
        parcel.writeStringList(tags)
        parcel.writeString(banner)
        parcel.writeString(isScheduled)
        parcel.writeLong(scheduledOn)
        parcel.writeString(aboutSchedule)
        // Parcel has no boolean write here, so true goes out as 1 and false as 0. On read, any
        // nonzero int becomes true.
        parcel.writeInt(if (isPrivate) 1 else 0)
        parcel.writeStringList(invitee)
        parcel.writeString(category)
    }
}
