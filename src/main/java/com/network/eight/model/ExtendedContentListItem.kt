/*
 * Carries a content list entry (banners, rating counts, stream count, video and animation flags,
 * labels) across Android Parcel boundaries. The private constructor reads back, by position, the
 * values that writeToParcel writes, with no keys in between. The two must therefore list fields in
 * the same order. CREATOR is the entry point the platform calls to rebuild an instance, and it
 * delegates to that constructor.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable

data class ExtendedContentListItem(
    val id: String,
    val bannerSquare: Banners? = null,
    val bannerGif: Banners? = null,
    val bannerRectangle: Banners? = null,
    var type: String? = null,
    var accessType: String? = null,
    var contentType: String? = null,
    var name: String? = null,
    var review: Int? = 0,
    var reviewersCount: Int? = 0,
    val streams: Long? = 0,
    val about: String? = null,
    val isVideo: Boolean = false,
    val video: String? = null,
    var isMuted: Boolean? = null,
    var isAnimating: Boolean? = false,
    val videoTitle: String? = null,
    val label: String? = null,
    val banner: String? = null
) : Parcelable {
    // Nullable values are preceded by a presence flag (0 = null, 1 = value follows).
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else Banners.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Banners.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Banners.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * The write order here must match the private constructor's argument order. Adding or moving a
     * field means placing both the write and the read at the same position, or every later field
     * is read from the wrong offset.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // id has no presence flag, and the reading side asserts it non-null with !!, so a missing
        // id there throws.
        parcel.writeString(id)
        if (bannerSquare == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Each Banners writes its own fields inline, so its layout sits between this flag and
            // the next field of this class.
            bannerSquare.writeToParcel(parcel, flags)
        }
        if (bannerGif == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bannerGif.writeToParcel(parcel, flags)
        }
        if (bannerRectangle == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bannerRectangle.writeToParcel(parcel, flags)
        }
        parcel.writeString(type)
        parcel.writeString(accessType)
        parcel.writeString(contentType)
        parcel.writeString(name)
        if (review == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(review ?: 0)
        }
        if (reviewersCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(reviewersCount ?: 0)
        }
        if (streams == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(streams)
        }
        parcel.writeString(about)
        // isVideo is non-null, so it is a single int, 1 or 0, read back as true when non-zero.
        parcel.writeInt(if (isVideo) 1 else 0)
        parcel.writeString(video)
        if (isMuted == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A nullable Boolean takes up to two ints: isMuted = false writes 1 then 0, while null
            // writes only 0, so the reader restores null rather than false.
            parcel.writeInt(if (isMuted == true) 1 else 0)
        }
        if (isAnimating == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isAnimating == true) 1 else 0)
        }
        parcel.writeString(videoTitle)
        parcel.writeString(label)
        parcel.writeString(banner)
    }

    /**
     * Returning 0 states that the parcelled contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable requires this companion to be named CREATOR. newArray returns an array of the
     * requested size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<ExtendedContentListItem> {
        override fun createFromParcel(parcel: Parcel): ExtendedContentListItem {
            return ExtendedContentListItem(parcel)
        }

        override fun newArray(size: Int): Array<ExtendedContentListItem?> {
            return arrayOfNulls(size)
        }
    }
}
