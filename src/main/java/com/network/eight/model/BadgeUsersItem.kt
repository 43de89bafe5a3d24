/*
 * Parcelable pairing of exactly one user with one badge, both required.
 */
package com.network.eight.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class BadgeUsersItem(
    val user: UserEntity,
    val badge: UserBadgeItem
): Parcelable
