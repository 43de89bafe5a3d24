/*
 * Carries one poll option with its vote count and percentage text, and writes it to an Android
 * Parcel field by field, which Creator reads back in the same order.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class ThreadPoll (
    val id: String,
    val name: String,
    val votes: Int,
    val percentage: String,
    val isSelected: Boolean = false
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) = with(out){
        writeString(id)
        writeString(name)
        writeInt(votes)
        writeString(percentage)
        // Stored as 1 or 0; reading treats any nonzero Int as true.
        writeInt(if(isSelected) 1 else 0)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<ThreadPoll> {
        /**
         * Null strings read back as empty.
         */
        override fun createFromParcel(parcel: Parcel) = ThreadPoll(
            parcel.readString()?:"",
            parcel.readString()?:"",
            parcel.readInt(),
            parcel.readString()?:"",
            parcel.readInt()!=0,
        )
        override fun newArray(size: Int) = arrayOfNulls<ThreadPoll>(size)
    }

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<ThreadPoll> = Creator()
    }
}
