/*
 * Configures a final back-press bottom sheet: an image resource, texts, radio-button labels, a
 * source and optional gateway, plan and purchase details. It is made Parcelable with one shared
 * field order, and the nested radio-button text is written inline through its own parcel methods.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

import Oc.J_2

// Data class to hold configuration for the bottom sheet
data class FinalBackPressBottomSheetData(
    val imageResId: Int,
    val primaryText: String,
    val secondaryText: String,
    val radioButtonText: FinalBackPressRadioButtonText,
    val source: J_2,
    val paymentGateway: String? = null,
    val planName: String? = null,
    val currentPurchaseId: String? = null
) : Parcelable{
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(imageResId)
        writeString(primaryText)
        writeString(secondaryText)
        // The nested object writes its fields straight into this parcel, so the CREATOR must call
        // its createFromParcel at this exact position, before reading source.
        radioButtonText.writeToParcel(dest,flags)
        // Only the constant's name is stored; J_2.valueOf restores it, so the name must still
        // match a constant when the parcel is read.
        writeString(source.name)
        writeString(paymentGateway)
        writeString(planName)
        writeString(currentPurchaseId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FinalBackPressBottomSheetData> {
        override fun createFromParcel(parcel: Parcel): FinalBackPressBottomSheetData {
            return FinalBackPressBottomSheetData(
                imageResId = parcel.readInt(),
                primaryText = parcel.readString()!!,
                secondaryText = parcel.readString()!!,
                radioButtonText = FinalBackPressRadioButtonText.CREATOR.createFromParcel(parcel),
                source = J_2.valueOf(parcel.readString()!!),
                paymentGateway = parcel.readString(),
                planName = parcel.readString(),
                currentPurchaseId = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FinalBackPressBottomSheetData?> {
            return arrayOfNulls(size)
        }
    }
}
