/*
 * Passes an image string and a message string through a Parcel, writing image before message. Both
 * default to empty strings.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class LoadingTextModel(val image: String = "", val message: String = ""):Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {

        with(parcel){
            writeString(image)
            writeString(message)
        }

    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoadingTextModel> = Creator()
    }

    class Creator: Parcelable.Creator<LoadingTextModel> {
        override fun createFromParcel(parcel: Parcel): LoadingTextModel {
            // Reads image and then message to match the write order. The non-null assertions throw
            // if either string comes back null.
            return LoadingTextModel(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LoadingTextModel?> {
            return arrayOfNulls(size)
        }

    }
}
