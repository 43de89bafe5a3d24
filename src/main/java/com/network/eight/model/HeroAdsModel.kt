/*
 * Describes a hero ad with a required id and optional name, two banners, a type and a type value,
 * all as strings. It is Parcelable: writeToParcel and CREATOR move the six strings in one fixed
 * order.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class HeroAdsModel(
    val id: String,
    val name: String? = null,
    val banner: String? = null,
    val banner2: String? = null,
    val adsType: String? = null,
    val adsTypeValue: String? = null
) : Parcelable {

    override fun toString(): String {
        return "HeroAdsModel(id=$id, name=$name, banner=$banner, banner2=$banner2, " +
                "adsType=$adsType, adsTypeValue=$adsTypeValue)"
    }

    /**
     * Returning 0 marks the parcel as holding no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order here must match the read order in createFromParcel, or fields land in
        // the wrong properties.
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(banner)
        parcel.writeString(banner2)
        parcel.writeString(adsType)
        parcel.writeString(adsTypeValue)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HeroAdsModel> {
            override fun createFromParcel(parcel: Parcel): HeroAdsModel {
                // Only id is asserted non-null; a parcel written by writeToParcel always has it,
                // while the other five strings may read back null.
                return HeroAdsModel(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<HeroAdsModel?> {
                return arrayOfNulls(size)
            }
        }
    }

}
