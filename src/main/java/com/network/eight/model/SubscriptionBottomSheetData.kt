/*
 * Holds the image, texts, visibility flags, payment state and optional clicked-song data for a
 * subscription bottom sheet, and flattens them into an Android Parcel. The Parcel constructor
 * reads values back in the exact order writeToParcel wrote them. CREATOR sends createFromParcel to
 * that constructor.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable
import app.core.PaymentOptionType

data class SubscriptionBottomSheetData(
    val imageResId: Int,
    val primaryText: String,
    val secondaryText: String,
    val buttonText: String,
    val shouldShowBottomText: Boolean,
    val shouldShowPaymentStateIcon: Boolean,
    val paymentState: PaymentOptionType,
    val songDataClicked: SongDataClicked?
) : Parcelable {
    /**
     * The read order must match writeToParcel: an int, three strings, two booleans stored as ints,
     * the enum name, then a marker int that is followed by song data only when nonzero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        PaymentOptionType.valueOf(parcel.readString()!!),
        parcel.readInt().let { if (it == 0) null else SongDataClicked.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(imageResId)
        parcel.writeString(primaryText)
        parcel.writeString(secondaryText)
        parcel.writeString(buttonText)
        parcel.writeInt(if (shouldShowBottomText) 1 else 0)
        parcel.writeInt(if (shouldShowPaymentStateIcon) 1 else 0)
        // The enum is stored by name and restored with valueOf, so renaming a constant makes older
        // parcels throw on read.
        parcel.writeString(paymentState.name)
        parcel.apply {
            // A null value writes only the marker 0. Otherwise the marker 1 comes first, then the
            // nested object's own fields, which the reader consumes right after it.
            if (songDataClicked == null) {
                writeInt(0)
            } else {
                writeInt(1)
                songDataClicked.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionBottomSheetData> {
        override fun createFromParcel(parcel: Parcel): SubscriptionBottomSheetData {
            return SubscriptionBottomSheetData(parcel)
        }

        override fun newArray(size: Int): Array<SubscriptionBottomSheetData?> {
            return arrayOfNulls(size)
        }
    }
}
