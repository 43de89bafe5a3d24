/*
 * Holds one chat message and flattens it into an Android Parcel so it can pass between components.
 * writeToParcel writes the fields in a fixed order, and Creator.createFromParcel reads them back
 * in that same order. Any field that is added, removed or moved must change both methods together.
 * CREATOR hands the Creator to the Parcelable framework.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class ChatMessage(
    var id: String = "",
    var sessionId: String? = null,
    val message: String = "",
    val senderImage: String? = null,
    val senderFirstName: String = "",
    val senderId: String = "",
    val receiverId: String? = "",
    val receiverImage: String? = null,
    val messageTime: Long = 0L,
    val messageType: Int = 0,
    var deliveryStatus: Int? = 0,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id) // Writes id to the Parcel
            writeString(sessionId)
            writeString(message)
            writeString(senderImage)
            writeString(senderFirstName)
            writeString(senderId)
            writeString(receiverId)
            writeString(receiverImage)
            writeLong(messageTime)
            writeInt(messageType)
            // A 0 marks a null deliveryStatus; otherwise 1 is followed by the value
            val status = deliveryStatus
            if (status == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(status)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ChatMessage> {
        override fun createFromParcel(parcel: Parcel): ChatMessage {
            // The !! reads hold because id, message, senderFirstName and senderId are non-nullable
            // and so are never written as null. A parcel built elsewhere with null there would
            // throw.
            return ChatMessage(
                parcel.readString()!!, //id
                parcel.readString(), //sessionId
                parcel.readString()!!, //message
                parcel.readString(), //senderImage
                parcel.readString()!!, //senderFirstName
                parcel.readString()!!, //senderId
                parcel.readString(),//receiverId
                parcel.readString(), //receiverImage
                parcel.readLong(), //messageTime
                parcel.readInt(), //messageType
                if (parcel.readInt() == 0) null else parcel.readInt(), //deliveryStatus
            )
        }

        override fun newArray(size: Int): Array<ChatMessage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatMessage> = Creator()
    }
}
