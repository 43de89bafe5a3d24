/*
 * Carries a beneficiary's contact, bank account and tax-card strings and makes them Parcelable.
 * writeToParcel writes the seven fields in constructor order, and Creator reads them back in that
 * same order to rebuild an instance.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class UserBankDetail(
    var beneficiaryName : String,
    var phoneNumber : String,
    var email : String,
    var bankName : String,
    var accountNumber : String,
    var ifsc : String,
    var pancard : String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(beneficiaryName)
        parcel.writeString(phoneNumber)
        parcel.writeString(email)
        parcel.writeString(bankName)
        parcel.writeString(accountNumber)
        parcel.writeString(ifsc)
        parcel.writeString(pancard)

    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UserBankDetail> {
        override fun createFromParcel(parcel: Parcel): UserBankDetail {
            // Reads must follow the write order exactly, and each !! throws if a read string comes
            // back null.
            return UserBankDetail(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<UserBankDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, which Android looks up when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UserBankDetail> = Creator()
    }
}
