/*
 * Holds a user profile that Gson fills from JSON and that Android passes between components as a
 * Parcelable. writeToParcel writes the constructor fields in declaration order, and the Parcel
 * constructor reads them back in that same order, so both must change together whenever a field is
 * added, removed or moved. Nullable Long, Boolean and nested object values are preceded by an int
 * presence marker, while address relies on writeParcelable. CREATOR rebuilds instances through the
 * Parcel constructor.
 */
package com.network.eight.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.network.eight.R

/**
 * SerializedName maps the JSON keys "id", "hasPlanUtilized", "rewards" and "__v" onto userId,
 * isTrialUtilized, rewardsData and version. Every other property is matched by its own name.
 */
data class UserEntity(
    @SerializedName("id")
    var userId: String = "",
    var alias: String? = null,
    var avatar: String? = null,
    var followers: Int = 0,
    var following: Int = 0,
    var stationCount: Int = 0,
    var phone: String? = null,
    var firstName: String = "",
    var lastName: String? = "",
    var bio: String? = null,
    var dob: Long? = null,
    var gender: String? = null,
    var email: String? = null,
    var address: UserAddressResponse? = null,
    @SerializedName("hasPlanUtilized")
    val isTrialUtilized: Boolean? = null,
    val isFirstRenewed: Boolean? = null,
    var subscriptionPlanInfo: UserSubscriptionInfo? = null,
    @SerializedName("rewards") var rewardsData: RewardsData? = null,
    val isFirstReferred: Boolean? = null,
    var referralCode: String? = null,
    var firebaseClientId: String? = null,
    var token: String? = "",
    var fcmToken: String? = null,
    var deviceId: String? = null,
    var shortLink: String? = null,
    var isEditable: Boolean = true,
    var updatedLimit: Long? = null,
    var isRegistered: Boolean = false,
    var upiDetails: UpiDetails? = null,
    var genrePreference: ArrayList<String>? = null,
    var languagePreference: ArrayList<String>? = null,
    @JvmField var isFollowing: Boolean = false,
    var role: String? = null,
    @SerializedName("__v") var version: Int = 1,
    var isCohost: Boolean = false
) : Parcelable {

    /**
     * Returns firstName alone when lastName is null or empty, so firstName "Asha" with lastName ""
     * gives "Asha". Otherwise both names go through the first_last_name string resource, which
     * decides their order and separator.
     */
    fun getFullName(mContext: Context): String {
        return if (lastName.isNullOrEmpty()) {
            firstName
        } else {
            mContext.getString(R.string.first_last_name, firstName, lastName)
        }
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. userId and firstName use !!,
     * which holds because those properties are non-null Strings and are always written as such. A
     * marker of 0 yields null, and booleans come back from ints where any nonzero value means
     * true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(UserEntity::class.java.classLoader),
        if (parcel.readInt() == 0) null else (parcel.readInt() != 0),
        if (parcel.readInt() == 0) null else (parcel.readInt() != 0),
        if (parcel.readInt() == 0) null else UserSubscriptionInfo.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else RewardsData.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else (parcel.readInt() != 0),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else UpiDetails.CREATOR.createFromParcel(parcel),
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt() != 0
    ) {
    }

    // Nullable values are preceded by a presence marker: 0 for null, 1 for a following value.
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(userId)
        writeString(alias)
        writeString(avatar)
        writeInt(followers)
        writeInt(following)
        writeInt(stationCount)
        writeString(phone)
        writeString(firstName)
        writeString(lastName)
        writeString(bio)
        // A null dob takes one int slot, and a present one takes the marker 1 plus a long. The
        // reader checks the marker before reading the long, which keeps the following fields
        // aligned.
        dob?.let {
            writeInt(1)
            writeLong(dob!!)
        } ?: writeInt(0)
        writeString(gender)
        writeString(email)
        // writeParcelable records the object's class itself, so address needs no marker; it is
        // read back with readParcelable.
        writeParcelable(address, flags)
        // A set Boolean? takes two ints: the marker 1, then 1 or 0. For example, false is written
        // as 1,0 and null as a single 0.
        isTrialUtilized?.let {
            writeInt(1)
            writeInt(if (it) 1 else 0)
        } ?: writeInt(0)
        isFirstRenewed?.let {
            writeInt(1)
            writeInt(if (it) 1 else 0)
        } ?: writeInt(0)
        // Nested objects are written inline by their own writeToParcel and read back through their
        // CREATOR, so their write and read orders must match as well.
        subscriptionPlanInfo?.let {
            writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: writeInt(0)
        rewardsData?.let {
            writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: writeInt(0)
        isFirstReferred?.let {
            writeInt(1)
            writeInt(if (it) 1 else 0)
        } ?: writeInt(0)
        writeString(referralCode)
        writeString(firebaseClientId)
        writeString(token)
        writeString(fcmToken)
        writeString(deviceId)
        writeString(shortLink)
        writeInt(if (isEditable) 1 else 0)
        updatedLimit?.let {
            writeInt(1)
            writeLong(updatedLimit!!)
        } ?: writeInt(0)
        writeInt(if (isRegistered) 1 else 0)
        upiDetails?.let {
            writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: writeInt(0)
        // A null list comes back as null from createStringArrayList, so no separate marker is
        // written.
        writeStringList(genrePreference)
        writeStringList(languagePreference)
        writeInt(if (isFollowing) 1 else 0)
        writeString(role)
        // version is written as a plain int and defaults to 1 when absent from JSON.
        writeInt(version)
        writeInt(if (isCohost) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserEntity> {
        override fun createFromParcel(parcel: Parcel): UserEntity {
            return UserEntity(parcel)
        }

        /**
         * Returns an array of nulls of the requested size.
         */
        override fun newArray(size: Int): Array<UserEntity?> {
            return arrayOfNulls(size)
        }
    }
}
