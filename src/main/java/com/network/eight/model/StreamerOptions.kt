/*
 * Holds one selectable option that pairs a float value with its display text and a mutable
 * selection flag, and is Parcelable. The parcel constructor reads value, textValue and isSelected
 * in the order writeToParcel writes them, and treats any nonzero Int as selected.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class StreamerOptions(
    val value: Float,
    val textValue: String,
    var isSelected: Boolean = false,
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(value)
        parcel.writeString(textValue)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<StreamerOptions> {
        override fun createFromParcel(parcel: Parcel): StreamerOptions = StreamerOptions(parcel)

        override fun newArray(size: Int): Array<StreamerOptions?> = arrayOfNulls(size)
    }
}
