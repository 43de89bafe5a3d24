/*
 * Holds one comment or reply together with its like and reply counters, whether the viewer liked
 * it, audio playback state and an optional waveform, and lets Android pass it between components
 * as a Parcel. writeToParcel and the private Parcel constructor form a matched pair: the
 * constructor reads back each value in exactly the order it was written. Each nullable value
 * besides the plain strings is written as a 0 or 1 flag, then its value only when the flag is 1.
 * Changing the fields means changing both methods in step.
 */
package com.network.eight.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.network.eight.R
import app.core.MediaState

@Keep
data class CommentData(
    val id: String,
    val parentId: String,
    val message: String? = null,
    val audio: String? = null,
    val user: UserEntity,
    val replyTo: UserEntity? = null,
    var likes: Int = 0,
    var replies: Int = 0,
    var type: String,
    var isLiked: Boolean = false,
    var isDataOnline: Boolean? = true,
    var audioMediaState: MediaState? = MediaState.Stopped,
    var audioProgress: Float = 0f,
    var parentIdStatus: String = "",
    var waveForm: ArrayList<Int>? = null,
    val created: Long = 0L
) : Parcelable {

    fun likesInString(): String {
        return likes.toString()
    }

    /**
     * Gives the formatted replies label only when replies is above zero; for zero or a negative
     * count it returns null.
     */
    fun repliesInString(mContext: Context): String? {
        if (replies > 0) {
            return mContext.getString(R.string.view_all_replies, replies)
        }
        return null
    }

    /**
     * Reads in the same order writeToParcel writes, so a read out of step returns wrong values for
     * every later field. The !! reads expect that id, parentId, type and parentIdStatus were
     * written non-null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        UserEntity.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else UserEntity.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else MediaState.valueOf(parcel.readString()!!),
        parcel.readFloat(),
        parcel.readString()!!,
        kotlin.run {
            // A 0 flag gives a null waveform; otherwise a size and that many ints follow, so [3,
            // 5] is read from 1, 2, 3, 5.
            if (parcel.readInt() == 0) null else {
                val listSize: Int = parcel.readInt()
                val resultList: ArrayList<Int> = ArrayList(listSize)
                for (i: Int in 0..<listSize) {
                    resultList.add(parcel.readInt())
                }
                resultList
            }
        },
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(parentId)
        parcel.writeString(message)
        parcel.writeString(audio)
        user.writeToParcel(parcel, flags)
        if (replyTo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            replyTo.writeToParcel(parcel, flags)
        }
        parcel.writeInt(likes)
        parcel.writeInt(replies)
        parcel.writeString(type)
        parcel.writeInt(if (isLiked) 1 else 0)

        // The nullable Boolean takes two ints: a presence flag, then the value. So null writes 0,
        // and true writes 1 followed by 1.
        if (isDataOnline == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isDataOnline!!) 1 else 0)
        }

        // The state is stored by its enum name and rebuilt with valueOf, so the name written must
        // match a MediaState constant when the parcel is read.
        if (audioMediaState == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(audioMediaState?.name)
        }

        parcel.writeFloat(audioProgress)
        parcel.writeString(parentIdStatus)

        if (waveForm == null) {
            parcel.writeInt(0) // Indicate null
        } else {
            parcel.writeInt(1) // Indicate non-null
            parcel.writeInt(waveForm!!.size) // Save the size of the list
            waveForm!!.forEach { parcel.writeInt(it) } // Save the actual elements (ints)
        }
        parcel.writeLong(created)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CommentData> {
            override fun createFromParcel(parcel: Parcel): CommentData {
                return CommentData(parcel)
            }

            override fun newArray(size: Int): Array<CommentData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
