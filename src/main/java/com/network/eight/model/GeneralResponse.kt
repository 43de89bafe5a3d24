/*
 * Base response carrying an optional error body, a success flag and a data id. Its parcel layout
 * is a 0/1 error marker, then the error body only when the marker is 1, then success as an int,
 * then dataId. CREATOR reads them back in exactly this sequence.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

open class GeneralResponse(
    var error: ErrorBody? = null,
    var isSuccess: Boolean = false,
    var dataId: String?=null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 0/1 marks whether an error body follows
        val error = error
        if (error == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            error.writeToParcel(parcel, flags)
        }
        // Stored as an int; on read, any nonzero value becomes true.
        parcel.writeInt(if (isSuccess) 1 else 0)
        parcel.writeString(dataId)
    }

    override fun describeContents(): Int {
        return 0
    }
    override fun toString(): String {
        // When error is null, both error fields print as null.
        return "isSuccess: ${isSuccess} , error: ${error?.errorMessage},${error?.errorCode}"
    }
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GeneralResponse> {
            override fun createFromParcel(parcel: Parcel): GeneralResponse {
                // Kotlin evaluates these arguments left to right, which keeps the reads aligned
                // with the write order.
                return GeneralResponse(
                    if (parcel.readInt() == 0) null else ErrorBody.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0,
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<GeneralResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
