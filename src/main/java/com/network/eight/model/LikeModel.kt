/*
 * Extends GeneralResponse with a liked flag, a like count and a position, and writes all three to
 * a Parcel as ints in declaration order.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class LikeModel(
    val isLiked: Boolean = false,
    val likes: Int = 0,
    val position: Int = 0
): GeneralResponse() {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // The boolean is stored as 1 or 0, and createFromParcel maps any nonzero int back to
            // true.
            writeInt(if (isLiked) 1 else 0)
            writeInt(likes)
            writeInt(position)

        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LikeModel> = Creator()
    }

    class Creator : Parcelable.Creator<LikeModel> {
        override fun createFromParcel(parcel: Parcel): LikeModel {
            // Reads must follow the write order isLiked, likes, position. All three are ints, so a
            // mismatch would produce wrong values instead of an error.
            return LikeModel(
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<LikeModel?> {
            return arrayOfNulls(size)
        }
    }
}
