/*
 * Carries an optional title and about text as a Parcelable. writeToParcel writes title then about
 * as strings, and the Parcel constructor reads them back in that same order. Null strings come
 * back as null.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class ContentExtras(
    val title: String? = null,
    val about: String? = null,
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(about)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentExtras> {
        override fun createFromParcel(parcel: Parcel): ContentExtras {
            return ContentExtras(parcel)
        }

        override fun newArray(size: Int): Array<ContentExtras?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Shows only the two fields, in the same form a data class would print.
     */
    override fun toString(): String {
        return "ContentExtras(title=$title, about=$about)"
    }
}
