/*
 * Makes the comment count for one content item Parcelable. writeToParcel writes commentId,
 * contentId and count in that order. CREATOR reads them back in the same order, so a field change
 * must update both methods together.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

// data class for storing comment count for a particular contentId
data class CommentCountLiveData(
	val commentId: String,
	val contentId: String,
	val count: Int,
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(commentId)
		parcel.writeString(contentId)
		parcel.writeInt(count)
	}

	override fun describeContents(): Int = 0

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<CommentCountLiveData> =
			object : Parcelable.Creator<CommentCountLiveData> {
				override fun createFromParcel(parcel: Parcel): CommentCountLiveData {
					// The !! checks are expected to hold because both strings are non-null when
					// written.
					return CommentCountLiveData(
						parcel.readString()!!,
						parcel.readString()!!,
						parcel.readInt(),
					)
				}

				override fun newArray(size: Int): Array<CommentCountLiveData?> {
					return arrayOfNulls(size)
				}
			}
	}
}
