/*
 * Holds optional registration and profile fields and converts them to and from an Android Parcel.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order, so both must change together. The nullable dob and upiDetails are each preceded
 * by an int flag of 0 or 1. CREATOR rebuilds instances through the Parcel constructor.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class RegisterRequestBody(
    var firstName: String? = null,
    var lastName: String? = null,
    var gender: String? = null,
    var email: String? = null,
    var dob: Long? = null,
    var alias: String? = null,
    var bio: String? = null,
    var avatar: String? = null,
    var address: UserAddressResponse? = null,
    var genrePreference: ArrayList<String>? = null,
    var languagePreference: ArrayList<String>? = null,
    var firebaseClientId: String? = null,
    var fcmToken: String? = null,
    var deviceId: String? = null,
    var guestId: String? = null,
    var upiDetails: UpiDetails? = null
) : Parcelable {
    /**
     * Reads each field in exactly the order writeToParcel writes it; reordering one read shifts
     * every later value onto the wrong field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readLong() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(RegisterRequestBody::class.java.classLoader),
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let {
            // A flag of 0 means nothing else was written for UPI details; otherwise the nested
            // object is read inline through its CREATOR, with no class name stored.
            if (it == 0) null else UpiDetails.CREATOR.createFromParcel(parcel)
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(gender)
        parcel.writeString(email)
        // The flag tells the reader whether a long follows: a null dob writes only 0, while 1700
        // writes 1 and then 1700.
        dob.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(it)
            }
        }
        parcel.writeString(alias)
        parcel.writeString(bio)
        parcel.writeString(avatar)
        // Unlike upiDetails, the address goes through writeParcelable, which stores its class so
        // the reader can resolve it with a class loader.
        parcel.writeParcelable(address, flags)
        parcel.writeStringList(genrePreference)
        parcel.writeStringList(languagePreference)
        parcel.writeString(firebaseClientId)
        parcel.writeString(fcmToken)
        parcel.writeString(deviceId)
        parcel.writeString(guestId)
        // Writes the UPI details inline after a 0/1 flag, matching the constructor's direct call
        // to UpiDetails.CREATOR.
        upiDetails.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RegisterRequestBody> {
        override fun createFromParcel(parcel: Parcel): RegisterRequestBody {
            return RegisterRequestBody(parcel)
        }

        override fun newArray(size: Int): Array<RegisterRequestBody?> {
            return arrayOfNulls(size)
        }
    }
}
