/*
 * Models a thread record holding its text, display colours, audio sources, poll, counters and
 * playback UI state, and flattens it to and from an Android Parcel. writeToParcel writes each
 * field in a fixed order and the Parcel constructor reads them back in that same order, so adding,
 * removing or reordering a property means changing both together. playerState and waveForm carry a
 * leading 1/0 presence flag. The CREATOR companion routes every Parcelable creation to the Parcel
 * constructor.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable
import app.core.MediaState

/**
 * The last five properties are UI state (player state, waveform, progress, loading) that sit
 * beside the server fields and are parcelled as well.
 */
data class EightThread(
        var id: String,
        var title: String,
        var type: String,
        var poll: ArrayList<ThreadPoll> = arrayListOf(),
        var fgColor: String,
        var bgColor: String,
        var waveColor: String? = null,
        var selectedColor: String? = null,
        var unselectedColor: String? = null,
        var audio: String? = null,
        var audio1: String? = null,
        var likes: Int = 0,
        var isLiked: Boolean = false,
        var hasVoted: Boolean = false,
        var comments: Int = 0,
        var shortLink: String? = null,
        var category: ArrayList<String>? = arrayListOf(),
        var created: Long = 0,
        var status: String,
        var playerState: MediaState? = MediaState.Stopped,
        var isWaveFormSet: Boolean = false,
        var waveForm: ArrayList<Int>? = null,
        var audioProgress: Float = 0F,
        var isLoading: Boolean = false,
) : Parcelable {

    /**
     * Gives the bare decimal count, so 1500 likes reads "1500", with no abbreviation.
     */
    fun getLikesInString() =
            likes.toString()

    fun getCommentsInString() =
            comments.toString()

    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            // polls are written as a count followed by each poll, without per-item markers
            ArrayList<ThreadPoll>().apply {
                // The count written before the polls sets how many times ThreadPoll.CREATOR runs,
                // and each run must consume exactly what ThreadPoll.writeToParcel wrote or every
                // later field shifts.
                repeat(parcel.readInt()) {
                    add(ThreadPoll.CREATOR.createFromParcel(parcel))
                }
            },
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.readLong(),
            parcel.readString()!!,
            if (parcel.readInt() != 0) MediaState.valueOf(parcel.readString()!!) else null,
            parcel.readInt() != 0,
            if (parcel.readInt() != 0) ArrayList<Int>().apply {
                // The size follows the presence flag read just above, matching the write order.
                repeat(parcel.readInt()) {
                    add(parcel.readInt())
                }
            } else null,
            parcel.readFloat(),
            parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(type)
        parcel.writeInt(poll.size)
        poll.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(fgColor)
        parcel.writeString(bgColor)
        parcel.writeString(waveColor)
        parcel.writeString(selectedColor)
        parcel.writeString(unselectedColor)
        parcel.writeString(audio)
        parcel.writeString(audio1)
        parcel.writeInt(likes)
        // Booleans travel as ints and are read back as true for any nonzero value.
        parcel.writeInt(if (isLiked) 1 else 0)
        parcel.writeInt(if (hasVoted) 1 else 0)
        parcel.writeInt(comments)
        parcel.writeString(shortLink)
        // writeStringList stores a null list as a negative length, so createStringArrayList gives
        // null back rather than an empty list.
        parcel.writeStringList(category)
        parcel.writeLong(created)
        parcel.writeString(status)
        // A 1/0 flag marks whether a name follows, so a null state reads back as null. The
        // constant's name is stored, so valueOf on read throws if that name no longer exists in
        // MediaState.
        if (playerState == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeString(playerState?.name)
        }
        parcel.writeInt(if (isWaveFormSet) 1 else 0)
        // A waveform [3, 7] is written as 1, 2, 3, 7; a null waveform is the single 0.
        if (waveForm == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(waveForm?.size ?: 0)
            waveForm?.forEach {
                parcel.writeInt(it)
            }
        }
        parcel.writeFloat(audioProgress)
        parcel.writeInt(if (isLoading) 1 else 0)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static field Android looks up when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<EightThread> {
        override fun createFromParcel(parcel: Parcel): EightThread {
            return EightThread(parcel)
        }

        override fun newArray(size: Int): Array<EightThread?> {
            return arrayOfNulls(size)
        }
    }

}
