/*
 * Moves one subscription record through an Android Parcel by writing its fields in a fixed order
 * in writeToParcel and reading them back positionally in Creator. The two sequences must match
 * field for field, so adding or moving a property means changing both. Nullable numbers and the
 * boolean carry a presence flag, while nullable strings rely on Parcel's own null handling.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionItem(
    val purchaseToken: String?,
    val razorpaySubscriptionId: String?,
    val phonepeSubscriptionId: String?,
    val paymentMethod: String?,
    val baseAmount: Int?,
    val basePlanId: String,
    val created: Long?,
    val expiryTime: String,
    val hasTrialEnded: Boolean?,
    val id: String,
    val offer: String?,
    val paymentGateway: String,
    val paymentType: String?,
    val planName: String,
    val recurringAmount: Int,
    val startTime: String,
    val subscriptionState: String,
    val userState: String? = null
) : Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(purchaseToken)
        parcel.writeString(razorpaySubscriptionId)
        parcel.writeString(phonepeSubscriptionId)
        parcel.writeString(paymentMethod)
        // Nullable values are preceded by a presence flag (0 = null, 1 = present)
        if (baseAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(baseAmount)
        }
        parcel.writeString(basePlanId)
        if (created == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(created)
        }
        parcel.writeString(expiryTime)
        if (hasTrialEnded == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The Boolean is stored as an int, so true writes 1 then 1, false writes 1 then 0, and
            // null writes only 0.
            parcel.writeInt(if (hasTrialEnded) 1 else 0)
        }
        parcel.writeString(id)
        parcel.writeString(offer)
        parcel.writeString(paymentGateway)
        parcel.writeString(paymentType)
        parcel.writeString(planName)
        // Non-null, so it is written without a flag and read back as a bare int.
        parcel.writeInt(recurringAmount)
        parcel.writeString(startTime)
        parcel.writeString(subscriptionState)
        parcel.writeString(userState)
    }

    class Creator : Parcelable.Creator<SubscriptionItem> {
        override fun createFromParcel(parcel: Parcel): SubscriptionItem {
            // Arguments are read in constructor order; the !! on required strings throws if the
            // parcel holds null at that position, as happens when reader and writer orders drift
            // apart.
            return SubscriptionItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readString()!!,
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
                parcel.readString()!!,
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<SubscriptionItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubscriptionItem> = Creator()
    }
}
