/*
 * Holds one notification with a local key, text, type code, timestamp, sender details and a
 * privacy flag, and makes it Parcelable for passing between Android components. writeToParcel
 * writes the fields in a fixed order, and Creator.createFromParcel reads them back in that same
 * order, so both must change together.
 */
package com.network.eight.database.entity

import android.os.Parcel
import android.os.Parcelable

data class EightNotificationEntity(
    var localId: Long = 0,
    var title: String = "",
    var message: String = "",
    var type: Int = 0,
    var timeStamp: Long,
    val firstName: String,
    val banner: String,
    val name: String,
    val id: String,
    var isPrivate: Boolean
) :
    Parcelable {

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeLong(localId)
        out.writeString(title)
        out.writeString(message)
        out.writeInt(type)
        out.writeLong(timeStamp)
        out.writeString(firstName)
        out.writeString(banner)
        out.writeString(name)
        out.writeString(id)
        // isPrivate is written as 1 or 0; createFromParcel turns any nonzero value back into true.
        out.writeInt(if(isPrivate) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<EightNotificationEntity> {
        override fun createFromParcel(parcel: Parcel): EightNotificationEntity {
            return EightNotificationEntity(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                (parcel.readInt() != 0 )
            )
        }

        override fun newArray(size: Int): Array<EightNotificationEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EightNotificationEntity> = Creator()
    }
}
