/*
 * Holds a contestant's event registration details and lets them pass between Android components as
 * a Parcelable. Five required strings come from the constructor. audio and avatar are mutable and
 * default to an empty string and null, so they can be filled in after creation. writeToParcel and
 * the Parcel constructor must keep the same seven-field order.
 */
package com.network.eight.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.network.eight.R

data class RegisterEventRequest(
    val firstName: String,
    val lastName: String,
    val category: String,
    val emailId: String,
    val event: String,
    var audio: String = "",
    var avatar: String? = null
) : Parcelable {

      /**
       * Passes firstName, then lastName, as the two format arguments of the first_last_name_text
       * string resource.
       */
      fun getContestantFullName(mContext:Context) = mContext.getString(R.string.first_last_name_text,firstName,lastName)

    /**
     * Only the last read, avatar, may be null. The other six use !! and throw if the parcel holds
     * null.
     */
    constructor(parcel: Parcel) : this(
             parcel.readString()!!,
             parcel.readString()!!,
             parcel.readString()!!,
             parcel.readString()!!,
             parcel.readString()!!,
             parcel.readString()!!,
             parcel.readString(),
    )

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(firstName)
        writeString(lastName)
        writeString(category)
        writeString(emailId)
        writeString(event)
        writeString(audio)
        writeString(avatar)
     }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegisterEventRequest> = object : Parcelable.Creator<RegisterEventRequest> {
            override fun createFromParcel(parcel: Parcel): RegisterEventRequest {
                return RegisterEventRequest(parcel)
            }

            override fun newArray(size: Int): Array<RegisterEventRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
