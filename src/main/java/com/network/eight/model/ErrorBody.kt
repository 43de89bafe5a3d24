/*
 * Parcelable error payload with an optional numeric code and a required message.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class ErrorBody(
    var errorCode: Int?=null,
    var errorMessage: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nullable Int is written behind a presence flag, so code 404 is written as 1 then 404,
        // and null is written as a single 0.
        errorCode?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(errorMessage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ErrorBody> {
        override fun createFromParcel(parcel: Parcel): ErrorBody {
            // The flag must be read first, and the code is read only when the flag is non-zero.
            val errorCode =
                if (parcel.readInt() == 0) null else parcel.readInt()
            val errorDetail = parcel.readString()!!
            return ErrorBody(errorCode, errorDetail)
        }

        override fun newArray(size: Int): Array<ErrorBody?> {
            return arrayOfNulls(size)
        }
    }

}
