/*
 * Holds one achievement's settings: target, target type, banners, badge id and an optional unit.
 * It is Parcelable so it can be passed between Android components, and the write and read sides
 * must stay in the same field order.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class AchievementItem(
    val isActive: String,
    val shortLink: String?,
    val about: String,
    val target: Int,
    val bannerLocked: String,
    val bannerUnlocked: String,
    val badgeId: String,
    val targetType: String,
    val name: String,
    val unit: String? = null
): Parcelable{
    /**
     * Writes the ten fields in the order they are declared. Parcel values carry no names, so any
     * reordering here must be matched in createFromParcel, or later fields receive shifted values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(isActive)
        writeString(shortLink)
        writeString(about)
        writeInt(target)
        writeString(bannerLocked)
        writeString(bannerUnlocked)
        writeString(badgeId)
        writeString(targetType)
        writeString(name)
        writeString(unit)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AchievementItem> {
        override fun createFromParcel(parcel: Parcel): AchievementItem {
            // Reads the fields back in write order. A null in any field read with !! throws a
            // NullPointerException; only shortLink and unit may come back null.
            return AchievementItem(
                isActive = parcel.readString()!!,
                shortLink = parcel.readString(),
                about = parcel.readString()!!,
                target = parcel.readInt(),
                bannerLocked = parcel.readString()!!,
                bannerUnlocked = parcel.readString()!!,
                badgeId = parcel.readString()!!,
                targetType = parcel.readString()!!,
                name = parcel.readString()!!,
                unit = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AchievementItem?> {
            return arrayOfNulls(size)
        }
    }
}
