/*
 * Carries a voting event's id, stage, name and active flag between Android components by writing
 * them to a Parcel and rebuilding them through CREATOR.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class VotingStation(
    val eventId: String = "",
    val stage: Int = 0,
    val eventName: String = "",
    val activeVoting: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel, and activeVoting is written
     * as 1 or 0 because it goes in as an Int.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(eventId)
        out.writeInt(stage)
        out.writeString(eventName)
        out.writeInt(if (activeVoting) 1 else 0)
    }

    class Creator : Parcelable.Creator<VotingStation> {
        override fun createFromParcel(parcel: Parcel): VotingStation =
            VotingStation(parcel.readString()!!, parcel.readInt(), parcel.readString()!!, parcel.readInt() != 0)

        override fun newArray(size: Int): Array<VotingStation?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        final val CREATOR: Parcelable.Creator<VotingStation> = Creator()
    }

}
