/*
 * Describes an identified, named row of ContentListItem entries, with an optional carousel type
 * and optional PaginateData, and passes it through an Android Parcel. writeToParcel emits id,
 * name, the list size, each item, carouselType, then a 1/0 flag and PaginateData when present. The
 * Parcel constructor reads the same fields in that order.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class DynamicPublishedContentBaseStructure(
    val id: String,
    val name: String,
    val publishContent: ArrayList<ContentListItem>,
    val carouselType: String? = null,
    val paginate: PaginateData? = null,
) : Parcelable {
    /**
     * id and name must have been written non-null, or the !! throws while reading. The count read
     * first sets both the list capacity and how many items are decoded; for example, a count of 3
     * reads three ContentListItem records back to back.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt().let { size ->
            ArrayList<ContentListItem>(size).apply {
                repeat(size) { add(ContentListItem.CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.readString(),
        if (parcel.readInt() == 0) null else PaginateData.CREATOR.createFromParcel(parcel),
    )

    /**
     * Folds each field in with a multiplier of 31, counting a null carouselType or paginate as 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + publishContent.hashCode()
        result = 31 * result + (carouselType?.hashCode() ?: 0)
        result = 31 * result + (paginate?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(publishContent.size)
        for (item in publishContent) {
            item.writeToParcel(parcel, flags)
        }
        parcel.writeString(carouselType)
        if (paginate != null) {
            parcel.writeInt(1)
            paginate.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DynamicPublishedContentBaseStructure> {
        override fun createFromParcel(parcel: Parcel): DynamicPublishedContentBaseStructure {
            return DynamicPublishedContentBaseStructure(parcel)
        }

        override fun newArray(size: Int): Array<DynamicPublishedContentBaseStructure?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "DynamicPublishedContentBaseStructure(id=$id, name=$name, publishContent=$publishContent," +
                " carouselType=$carouselType, paginate=$paginate)"
    }
}
