/*
 * Carries a comment notification's thread id and its optional child, parent and master comment
 * ids, and makes them Parcelable so they can be passed between Android components.
 */
package com.network.eight.database.entity

import android.os.Parcel
import android.os.Parcelable

data class ThreadCommentNotificationDetailRequest(
    val threadId: String,
    val childId: String? = null,
    val parentId: String? = null,
    val masterId: String? = null
) : Parcelable {
    override fun toString(): String =
        "ThreadCommentNotificationDetailRequest(threadId=$threadId, childId=$childId, parentId=$parentId, " +
                "masterId=$masterId)"

    /**
     * Writes the four ids in a fixed order, and createFromParcel must read them back in that same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(threadId)
        parcel.writeString(childId)
        parcel.writeString(parentId)
        parcel.writeString(masterId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ThreadCommentNotificationDetailRequest> {
        /**
         * threadId is non-null, so its read is asserted, while the three optional ids may come
         * back null.
         */
        override fun createFromParcel(source: Parcel): ThreadCommentNotificationDetailRequest {
            return ThreadCommentNotificationDetailRequest(
                source.readString()!!,
                source.readString(),
                source.readString(),
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<ThreadCommentNotificationDetailRequest?> {
            return arrayOfNulls(size)
        }
    }

}
