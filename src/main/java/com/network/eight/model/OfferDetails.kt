/*
 * Holds one offer's details and flattens them into an Android Parcel so they can be passed between
 * components. writeToParcel writes the fields in a fixed order, and Creator.createFromParcel reads
 * them back in exactly that order. Adding, removing or reordering a field therefore means changing
 * both methods together.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class OfferDetails constructor(
    val id: String,

    val offerDescription: String,

    val razorpayOfferId: String,

    var offerTitle: String,

    val offerType: String,

    val offerValue: Int,

    val offerVisibility: String,

    val gplayOfferId: String,

    var isApplied: Boolean? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfferDetails> = Creator()
    }

    class Creator : Parcelable.Creator<OfferDetails> {
        /**
         * Each read must match writeToParcel's sequence, because a single mismatch shifts every
         * later value.
         */
        override fun createFromParcel(parcel: Parcel): OfferDetails =
            OfferDetails(
                id = parcel.readString()!!,
                offerDescription = parcel.readString()!!,
                razorpayOfferId = parcel.readString()!!,
                offerTitle = parcel.readString()!!,
                offerType = parcel.readString()!!,
                offerValue = parcel.readInt(),
                offerVisibility = parcel.readString()!!,
                gplayOfferId = parcel.readString()!!,
                // A leading 0 marks null; otherwise the boolean follows as an int
                isApplied = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<OfferDetails?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.run {
            writeString(id)
            writeString(offerDescription)
            writeString(razorpayOfferId)
            writeString(offerTitle)
            writeString(offerType)
            writeInt(offerValue)
            writeString(offerVisibility)
            writeString(gplayOfferId)
            // Copied to a local so the smart cast to Boolean holds, since isApplied is a mutable
            // var.
            val applied = isApplied
            if (applied == null) {
                writeInt(0)
            } else {
                // For example, true writes 1 then 1, false writes 1 then 0, and null writes a
                // single 0.
                writeInt(1)
                writeInt(if (applied) 1 else 0)
            }
        }
    }
}
