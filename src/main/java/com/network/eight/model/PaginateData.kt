/*
 * Carries pagination counts and a list of sort values through Android Parcels, with each nullable
 * field written and read as a presence flag followed by its value.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class PaginateData(
    val total: Int? = 0,
    val totalPages: Int? = 0,
    val sort: ArrayList<Long>?,
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them; a 0 flag gives null, and if
     * either side changes alone, every later read is misaligned.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.run {
            if (readInt() != 0) {
                // For example, sort [5, 9] arrives as 1, 2, 5L, 9L, and an empty list arrives as
                // 1, 0, which gives an empty list rather than null.
                val size = readInt()
                ArrayList<Long>(size).also { list ->
                    repeat(size) { list.add(readLong()) }
                }
            } else {
                null
            }
        },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // Nullable values are written as a presence flag followed by the value
            total?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            totalPages?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            sort?.let {
                writeInt(1)
                it.size.also { size -> writeInt(size) }
                it.forEach { writeLong(it) }
            } ?: writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PaginateData> {
        override fun createFromParcel(parcel: Parcel): PaginateData = PaginateData(parcel)
        override fun newArray(size: Int): Array<PaginateData?> = arrayOfNulls(size)
    }
}
