/*
 * Pairs a message status with a list of ChatMessage values and flattens both into a Parcel. The
 * list goes out as a count followed by each message's own parcel form, and comes back by calling
 * ChatMessage.CREATOR that many times.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class DirectMessageChatData(var messageStatus : String = "",
                                 var chatList : ArrayList<ChatMessage> = ArrayList()) :
    Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(messageStatus)
        // size first, then each message without a per-item null marker
        parcel.writeInt(chatList.size)
        for (message in chatList) {
            message.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DirectMessageChatData> = Creator()
    }

    class Creator : Parcelable.Creator<DirectMessageChatData> {
        override fun createFromParcel(parcel: Parcel): DirectMessageChatData {
            // The status must come back non-null, and the !! throws if it is missing.
            val messageStatus = parcel.readString()!!
            val size = parcel.readInt()
            // The count sizes the list. For example, a count of 3 runs three reads, each consuming
            // one message in the order it was written. A count of 0 gives an empty list.
            val chatList = ArrayList<ChatMessage>(size)
            repeat(size) {
                chatList.add(ChatMessage.CREATOR.createFromParcel(parcel))
            }
            return DirectMessageChatData(messageStatus, chatList)
        }

        override fun newArray(size: Int): Array<DirectMessageChatData?> {
            return arrayOfNulls(size)
        }
    }

}
