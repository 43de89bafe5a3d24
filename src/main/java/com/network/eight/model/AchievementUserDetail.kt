/*
 * Carries a user's progress toward an achievement target, both as an absolute float and as a
 * whole-number percent, in Parcelable form.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class AchievementUserDetail(
    val targetAchieved: Float,
    val targetAchievedPercent: Int
): Parcelable{
    /**
     * Writes the Float first, then the Int; createFromParcel must read them in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeFloat(targetAchieved)
        writeInt(targetAchievedPercent)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AchievementUserDetail> {
        override fun createFromParcel(parcel: Parcel): AchievementUserDetail {
            return AchievementUserDetail(
                targetAchieved = parcel.readFloat(),
                targetAchievedPercent = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<AchievementUserDetail?> {
            return arrayOfNulls(size)
        }
    }
}
