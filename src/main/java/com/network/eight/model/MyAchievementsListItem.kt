/*
 * Wraps an achievement badge with optional user details and makes the pair Parcelable by handing
 * each part to its own parcel logic, with an int flag recording whether user details follow.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class MyAchievementsListItem(
    val badgeData: AchievementItem,
    val userData: AchievementUserDetail?
) : Parcelable {
    /**
     * Must read badgeData first, because writeToParcel writes it before the flag.
     */
    constructor(parcel: Parcel) : this(
        AchievementItem.CREATOR.createFromParcel(parcel),
        // A leading int marks whether userData was written
        if (parcel.readInt() == 0) null else AchievementUserDetail.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        badgeData.writeToParcel(parcel, flags)
        // For example, a null userData writes only 0 after the badge, so reading skips the detail
        // parse.
        if (userData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            userData.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyAchievementsListItem> {
        override fun createFromParcel(parcel: Parcel): MyAchievementsListItem {
            return MyAchievementsListItem(parcel)
        }

        override fun newArray(size: Int): Array<MyAchievementsListItem?> {
            return arrayOfNulls(size)
        }
    }
}
