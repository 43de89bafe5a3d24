/*
 * Describes an owner that Gson fills from JSON, where the key id sets ownerId, and that is passed
 * between Android components as a Parcelable. writeToParcel and the Creator must keep the same
 * field order. The nullable lastName and avatar are read back without assertions, and the other
 * strings with !!.
 */
package com.network.eight.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.network.eight.android.R

data class Owner(

    @SerializedName("id")
    val ownerId: String = "",
    val firstName: String = "",
    val lastName: String? = null,
    val phone: String = "",
    val avatar: String? = null,

    var followers: Int = 0
) : Parcelable {

    /**
     * Joins the first and last name through the two_strings_concat string resource, and falls back
     * to firstName alone when lastName is null or empty.
     */
    fun getFullName(mContext: Context): String {
        return if (lastName != null && lastName.isNotEmpty()) {
            mContext.getString(R.string.two_strings_concat, firstName, lastName)
        } else {
            firstName
        }
    }

    override fun toString() =
        "Owner(ownerId=$ownerId, firstName=$firstName, lastName=$lastName, " +
                "phone=$phone, avatar=$avatar, followers=$followers)"

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(ownerId)
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(phone)
        out.writeString(avatar)
        out.writeInt(followers)
    }

    class Creator : Parcelable.Creator<Owner> {

        /**
         * The argument order matches the constructor and the write order above: ownerId,
         * firstName, lastName, phone, avatar, followers.
         */
        override fun createFromParcel(parcel: Parcel) =
            Owner(
                parcel.readString()!!, parcel.readString()!!, parcel.readString(),
                parcel.readString()!!, parcel.readString(), parcel.readInt()
            )

        override fun newArray(size: Int): Array<Owner?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Owner> = Creator()
    }
}
