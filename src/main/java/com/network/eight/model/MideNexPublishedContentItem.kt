/*
 * Holds one published content item: its identifiers, display text, banner images, counts, library
 * flag, media state and review figures. The item crosses Android process or component boundaries
 * as a Parcelable. writeToParcel flattens the properties in a fixed order, and the private Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Any field added,
 * removed or reordered must be changed in both places at once. equals and hashCode cover every
 * property, including the mutable ones.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable
import app.core.MediaState

/**
 * Several nullable properties default to a value rather than null (isAddedToMyLibrary false;
 * serialNumber, review and reviewersCount 0; streams 0), so a default-built item writes flag 1
 * plus a value for each of them, and they come back non-null.
 */
data class MideNexPublishedContentItem(
    val id: String = "",
    val songId: String? = null,
    val name: String? = null,
    val about: String? = null,
    val secondaryGenre: String? = null,
    val bannerSquare: Banners? = null,
    val bannerRectangle: Banners? = null,
    val episodeCount: Int? = null,
    val releaseDate: String? = null,
    var isAddedToMyLibrary: Boolean? = false,
    var type: String? = null,
    var serialNumber: Int? = 0,
    var contentType: String? = null,
    var parentType: String? = null,
    var parentName: String? = null,
    val intimatorName: String? = null,
    val intimatorFontColor: String? = null,
    var mediaState: MediaState? = null,
    var review: Int? = 0,
    var reviewersCount: Int? = 0,
    val streams: Long? = 0,
) : Parcelable {
    /**
     * Arguments are read positionally in writeToParcel's exact order, and each flagged value is
     * read only when its flag is non-zero. id uses !! because writeToParcel always writes the
     * non-null id string, so a null here can only mean the parcel is out of step with the writer.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Banners.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Banners.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else MediaState.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
    )

    // Each nullable value is preceded by a presence flag: 0 for null, 1 when a value follows.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(songId)
        parcel.writeString(name)
        parcel.writeString(about)
        parcel.writeString(secondaryGenre)
        // The Banners object is written inline into this same parcel. The constructor reads it
        // back with Banners.CREATOR from the current position, so Banners must read exactly as
        // many values as it writes, or every later field is misaligned.
        bannerSquare.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        bannerRectangle.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        // The inner writeInt(1) runs while the outer call's argument is being evaluated, so a
        // present value is written as flag then value. For example, episodeCount = 12 writes 1
        // then 12, while null writes a single 0 that doubles as the flag.
        episodeCount.let {
            parcel.writeInt(
                if (it == null) {
                    0
                } else {
                    parcel.writeInt(1)
                    it
                }
            )
        }
        parcel.writeString(releaseDate)
        // Same flag trick; the Boolean itself goes out as 1 or 0, and the constructor turns it
        // back with readInt() != 0. So true writes 1, 1; false writes 1, 0; null writes 0.
        isAddedToMyLibrary.let {
            parcel.writeInt(
                if (it == null) {
                    0
                } else {
                    parcel.writeInt(1)
                    if (it) 1 else 0
                }
            )
        }
        parcel.writeString(type)
        serialNumber.let {
            parcel.writeInt(
                if (it == null) {
                    0
                } else {
                    parcel.writeInt(1)
                    it
                }
            )
        }
        parcel.writeString(contentType)
        parcel.writeString(parentType)
        parcel.writeString(parentName)
        parcel.writeString(intimatorName)
        parcel.writeString(intimatorFontColor)
        // Stored as its name string and rebuilt with MediaState.valueOf when read, so a name written here
        // must still be accepted by valueOf when the parcel is read.
        mediaState.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            }
        }
        review.let {
            parcel.writeInt(
                if (it == null) {
                    0
                } else {
                    parcel.writeInt(1)
                    it
                }
            )
        }
        reviewersCount.let {
            parcel.writeInt(
                if (it == null) {
                    0
                } else {
                    parcel.writeInt(1)
                    it
                }
            )
        }
        // streams is a Long, so the value follows the flag as writeLong, and the constructor must
        // read it with readLong, not readInt.
        streams.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(it)
            }
        }
    }

    /**
     * Zero declares that the flattened form contains no file descriptors or other special objects.
     */
    override fun describeContents(): Int = 0

    /**
     * Compares all properties one by one, in declaration order, including mutable ones such as
     * mediaState and isAddedToMyLibrary. Two items with the same id therefore differ once either
     * of those changes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MideNexPublishedContentItem) return false
        if (id != other.id) return false
        if (songId != other.songId) return false
        if (name != other.name) return false
        if (about != other.about) return false
        if (secondaryGenre != other.secondaryGenre) return false
        if (bannerSquare != other.bannerSquare) return false
        if (bannerRectangle != other.bannerRectangle) return false
        if (episodeCount != other.episodeCount) return false
        if (releaseDate != other.releaseDate) return false
        if (isAddedToMyLibrary != other.isAddedToMyLibrary) return false
        if (type != other.type) return false
        if (serialNumber != other.serialNumber) return false
        if (contentType != other.contentType) return false
        if (parentType != other.parentType) return false
        if (parentName != other.parentName) return false
        if (intimatorName != other.intimatorName) return false
        if (intimatorFontColor != other.intimatorFontColor) return false
        if (mediaState != other.mediaState) return false
        if (review != other.review) return false
        if (reviewersCount != other.reviewersCount) return false
        if (streams != other.streams) return false
        return true
    }

    /**
     * Folds every property compared in equals with multiplier 31, and each null counts as 0, which
     * keeps equal items hashing equally. Changing a var property after the item is stored in a
     * hash-based set or map changes its hash, so the collection may no longer find it.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (songId?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (about?.hashCode() ?: 0)
        result = 31 * result + (secondaryGenre?.hashCode() ?: 0)
        result = 31 * result + (bannerSquare?.hashCode() ?: 0)
        result = 31 * result + (bannerRectangle?.hashCode() ?: 0)
        result = 31 * result + (episodeCount?.hashCode() ?: 0)
        result = 31 * result + (releaseDate?.hashCode() ?: 0)
        result = 31 * result + (isAddedToMyLibrary?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (serialNumber?.hashCode() ?: 0)
        result = 31 * result + (contentType?.hashCode() ?: 0)
        result = 31 * result + (parentType?.hashCode() ?: 0)
        result = 31 * result + (parentName?.hashCode() ?: 0)
        result = 31 * result + (intimatorName?.hashCode() ?: 0)
        result = 31 * result + (intimatorFontColor?.hashCode() ?: 0)
        result = 31 * result + (mediaState?.hashCode() ?: 0)
        result = 31 * result + (review?.hashCode() ?: 0)
        result = 31 * result + (reviewersCount?.hashCode() ?: 0)
        result = 31 * result + (streams?.hashCode() ?: 0)
        return result
    }


    /**
     * Naming the companion CREATOR exposes the static field that Android looks up to rebuild
     * instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MideNexPublishedContentItem> {
        override fun createFromParcel(parcel: Parcel): MideNexPublishedContentItem {
            return MideNexPublishedContentItem(parcel)
        }

        /**
         * Returns an all-null array of the requested size, which the framework fills when reading
         * arrays of this type.
         */
        override fun newArray(size: Int): Array<MideNexPublishedContentItem?> {
            return arrayOfNulls(size)
        }
    }
}
