package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * The paging key a list endpoint returns ("LastEvaluatedKey"); sent back as JSON to get the next
 * page. A null key means the last page was reached.
 */
data class LastEvaluatedKey(
    val id: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LastEvaluatedKey> {
        override fun createFromParcel(parcel: Parcel): LastEvaluatedKey =
            Gson().fromJson(parcel.readString(), LastEvaluatedKey::class.java)

        override fun newArray(size: Int): Array<LastEvaluatedKey?> = arrayOfNulls(size)
    }
}
