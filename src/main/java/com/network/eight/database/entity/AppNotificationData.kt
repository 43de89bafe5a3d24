/*
 * Carries a notification's text, optional payload, type and timestamp across Android components,
 * packing them into a Parcel in one fixed order.
 */
package com.network.eight.database.entity

import android.os.Parcel
import android.os.Parcelable

data class AppNotificationData(
    var notificationTitle: String,
    var notificationMessage: String,
    var data: Any? = null,
    var notificationType: Int,
    var timeStamp: Long
): Parcelable
{
    // The field order here must match the constructor reads in createFromParcel, and data must be
    // a type that Parcel.writeValue accepts.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(notificationTitle)
        parcel.writeString(notificationMessage)
        parcel.writeValue(data)
        parcel.writeInt(notificationType)
        parcel.writeLong(timeStamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AppNotificationData> {
        override fun createFromParcel(parcel: Parcel): AppNotificationData {
            // Reads the fields in write order, and readValue uses this class's loader to rebuild
            // data.
            return AppNotificationData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readValue(AppNotificationData::class.java.classLoader),
                parcel.readInt(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<AppNotificationData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppNotificationData> = Creator()
    }
}
