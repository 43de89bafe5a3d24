/*
 * Holds one subscription plan (amounts, status, razorPay id and count, optional offers, and
 * selection and promo flags) and flattens it to and from an Android Parcel. writeToParcel and the
 * Parcel constructor must handle fields in the same order. Each nullable Int, Boolean, Float or
 * list is preceded by an Int marker: 0 for null, 1 for present. CREATOR hands createFromParcel to
 * the Parcel constructor.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionListItem(
    val id: String,
    val type: String,
    val planName: String,
    val intervalType: String,
    val baseAmount: Int,
    val maxAmount: Int,
    var recurringAmount: Int,
    val status: String,
    val created: Long,
    val displayOrder: Int,
    val intervals: Int,
    val description: String? = null,
    val razorPayId: String,
    val razorPayTotalCount: Int? = null,
    val offerList: ArrayList<OfferDetails>?,
    var isSelected: Boolean? = false,
    var isPromoApplied: Boolean? = false,
    var promoRecurringAmount: Float? = 0f
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. The !! calls throw if a String
     * that must be non-null comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.run { if (readInt() == 0) null else readInt() },
        parcel.run {
            // After a 1 marker come the item count and then that many OfferDetails, each read by
            // its own CREATOR. For example, 1, 2, offer, offer rebuilds a two-item list.
            if (readInt() == 0) null else ArrayList<OfferDetails>().apply {
                repeat(readInt()) { add(OfferDetails.CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.run { if (readInt() == 0) null else readInt() != 0 },
        parcel.run { if (readInt() == 0) null else readInt() != 0 },
        parcel.run { if (readInt() == 0) null else readFloat() }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(planName)
        parcel.writeString(intervalType)
        parcel.writeInt(baseAmount)
        parcel.writeInt(maxAmount)
        parcel.writeInt(recurringAmount)
        parcel.writeString(status)
        parcel.writeLong(created)
        parcel.writeInt(displayOrder)
        parcel.writeInt(intervals)
        parcel.writeString(description)
        parcel.writeString(razorPayId)
        // Marker 0 alone stands for null, while marker 1 is followed by the value, matching the
        // readInt() == 0 checks in the constructor.
        if (razorPayTotalCount == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(razorPayTotalCount)
        }
        if (offerList == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(offerList.size)
            offerList.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (isSelected == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The Boolean itself goes as 1 for true and 0 for false, so true writes 1, 1 and false
            // writes 1, 0.
            parcel.writeInt(if (isSelected as Boolean) 1 else 0)
        }
        if (isPromoApplied == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (isPromoApplied as Boolean) 1 else 0)
        }
        if (promoRecurringAmount == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // Written with writeFloat after the marker, matching readFloat on the read side.
            parcel.writeFloat(promoRecurringAmount as Float)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so the Parcelable framework can find it. newArray returns an array of nulls of
     * the requested size.
     */
    companion object CREATOR : Parcelable.Creator<SubscriptionListItem> {
        override fun createFromParcel(parcel: Parcel): SubscriptionListItem {
            return SubscriptionListItem(parcel)
        }

        override fun newArray(size: Int): Array<SubscriptionListItem?> {
            return arrayOfNulls(size)
        }
    }
}
