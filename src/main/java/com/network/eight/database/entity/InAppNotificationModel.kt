/*
 * Parcelable record of one in-app notification; data is parceled as a raw value, so its runtime
 * type must be one a Parcel can write.
 */
package com.network.eight.database.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Parcelize
data class InAppNotificationModel(
    val type: String,
    val status: String,
    val notificationId: String,
    val updated: Long,
    val message: NotificationMessage,
    val user: NotificationUser,
    val data: @RawValue Any? = null
) : Parcelable
