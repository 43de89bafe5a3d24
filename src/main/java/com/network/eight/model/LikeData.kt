/*
 * Passes a like count and the drawable resource id of its icon through a Parcel, writing likes
 * first and then likeIcon. The defaults are zero likes and ic_home_like.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.network.eight.R

data class LikeData(val likes: Int = 0, @DrawableRes val likeIcon: Int = R.drawable.ic_home_like): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.run{
            writeInt(likes)
            writeInt(likeIcon)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LikeData> = Creator()
    }

    class Creator: Parcelable.Creator<LikeData> {
        override fun createFromParcel(parcel: Parcel): LikeData {
            with(parcel){
                // Reads likes and then likeIcon. Both are ints, so reversing the order would still
                // compile and would silently swap the count and the icon id.
                return LikeData(
                    readInt(),
                    readInt(),
                )
            }
        }

        override fun newArray(size: Int): Array<LikeData?> {
            return arrayOfNulls(size)
        }

    }

}
