/*
 * Carries a withdrawal request's upi, full name, city and amount, and makes it Parcelable.
 * writeToParcel writes the four strings in one order and the Parcel constructor reads them back in
 * that same order, so the two must change together.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class ReferralWithdrawalRequest(
    val upi: String,
    val fullName: String,
    val city: String,
    val amount: String,
) : Parcelable {
    /**
     * Each readString result is asserted non-null with !!, so a parcel holding a null string here
     * throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
    )

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(upi)
        writeString(fullName)
        writeString(city)
        writeString(amount)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<com.network.eight.model.ReferralWithdrawalRequest> =
            object : Parcelable.Creator<com.network.eight.model.ReferralWithdrawalRequest> {
                override fun createFromParcel(parcel: Parcel):
                        com.network.eight.model.ReferralWithdrawalRequest {
                    return ReferralWithdrawalRequest(parcel)
                }

                override fun newArray(size: Int): Array<ReferralWithdrawalRequest?> {
                    return arrayOfNulls(size)
                }
        }
    }
}
