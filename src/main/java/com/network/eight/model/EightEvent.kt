/*
 * Event record that Android components can pass as a Parcelable. writeToParcel writes the fields
 * in constructor order, and CREATOR.createFromParcel reads them back in that same order, so
 * adding, removing or reordering a field means changing both methods together. The constructor
 * defaults apply only when the object is built in code, because parceling writes every field.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class EightEvent(
    val id: String,
    val name: String,
    val banner: String,
    val banner2 : String? = null,
    val eventDateTime: String,
    val recordingTime: Int = 0,
    val uploadAudio : Boolean = false,
    val created: Long,
    val category: ArrayList<String>,
    val rules: String,
    val stage: Int,
    val isOpen: Boolean,
    val votingStartDate : Long = 0,
    val registrationEndDate : String

) : Parcelable {
    companion object CREATOR : Parcelable.Creator<EightEvent> {
        override fun createFromParcel(parcel: Parcel): EightEvent {
            // Reads are positional, so each call takes the next value written, and a !! throws if
            // the parcel holds null where a non-null field is expected.
            return EightEvent(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<EightEvent?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(banner)
        parcel.writeString(banner2)
        parcel.writeString(eventDateTime)
        parcel.writeInt(recordingTime)
        // Booleans are written as 1 or 0, and the reader treats any non-zero int as true.
        parcel.writeInt(if (uploadAudio) 1 else 0)
        parcel.writeLong(created)
        parcel.writeStringList(category)
        parcel.writeString(rules)
        parcel.writeInt(stage)
        parcel.writeInt(if (isOpen) 1 else 0)
        parcel.writeLong(votingStartDate)
        parcel.writeString(registrationEndDate)
    }

    override fun describeContents(): Int {
        return 0
    }
}
