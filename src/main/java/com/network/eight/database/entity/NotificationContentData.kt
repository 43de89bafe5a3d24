/*
 * Carries the thread, child, parent and master ids plus optional series data so they can pass
 * between Android components through a Parcel. The secondary constructor reads fields in the same
 * order writeToParcel writes them, so the two must change together.
 */
package com.network.eight.database.entity

import android.os.Parcel
import android.os.Parcelable
import com.network.eight.model.PublishedContentListItem

data class NotificationContentData(
    val threadId: String? = null,
    val childId: String? = null,
    val parentId: String? = null,
    val masterId: String? = null,
    val seriesData: PublishedContentListItem? = null,
) : Parcelable {
    /**
     * Reads the four strings, then an int flag. A flag of 0 gives null series data, and any other
     * value parses a PublishedContentListItem from the same parcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }
            ?.let { PublishedContentListItem.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(threadId)
        parcel.writeString(childId)
        parcel.writeString(parentId)
        parcel.writeString(masterId)
        // The 0 or 1 marker tells the reader whether the nested series bytes follow.
        if (seriesData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            seriesData.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationContentData> {
        override fun createFromParcel(parcel: Parcel): NotificationContentData {
            return NotificationContentData(parcel)
        }

        override fun newArray(size: Int): Array<NotificationContentData?> {
            return arrayOfNulls(size)
        }
    }
}
