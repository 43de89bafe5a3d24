/*
 * Bundles a list of AudioData, a start position, the clicked parent object, paging and stream
 * details, and display strings so the whole set can travel through an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same order,
 * because a Parcel is read back sequentially with no field names. The list is written as a count
 * followed by each item's own parcel form. The two nullable trailing fields are each preceded by a
 * presence flag.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable
import app.core.ContentSource
import app.core.StreamType

data class SongDataClicked(
        var audioList: ArrayList<AudioData>, // full audio list,
        var parentName: String?, // name of parent
        var songPosition: Int, // to start playing item at this pos
        var parentData: Any, // parent clicked object, for eg if we clicked on
        // podcast card, object could be a podcast object
        var nextPage: LastEvaluatedKey?,
        var streamType: StreamType,
        var streamFromSource: ContentSource,
        var accessType: String?,
        var parentDeepLink: String?,
        var carouselName: String?,
        var parentBanner: String?,
        var fromDownloads: Boolean? = false,
        var episodeCount: Int?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // The count goes first so createFromParcel knows how many AudioData entries to read back;
        // an empty list writes only 0 and no items.
        parcel.writeInt(audioList.size)
        audioList.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(this.parentName)
        parcel.writeInt(this.songPosition)
        // writeValue tags the value with its type so readValue can rebuild it, but it throws at
        // runtime for a type Parcel cannot marshal.
        parcel.writeValue(this.parentData)
        parcel.writeParcelable(this.nextPage, flags)
        // Enums are stored by name and mapped back with valueOf, which throws if no constant has
        // that name.
        parcel.writeString(this.streamType.name)
        parcel.writeString(this.streamFromSource.name)
        parcel.writeString(this.accessType)
        parcel.writeString(this.parentDeepLink)
        parcel.writeString(this.carouselName)
        parcel.writeString(this.parentBanner)

        // For writing Boolean?
        val fromDownloads = this.fromDownloads
        // A flag of 0 means null, and a flag of 1 is followed by the value; for example false is
        // written as 1 then 0, while null is a single 0.
        if (fromDownloads == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (fromDownloads) 1 else 0)
        }
        // For writing Int?
        val episodeCount = this.episodeCount
        if (episodeCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(episodeCount)
        }
    }

    /**
     * Zero declares that no file descriptors are among the parcelled contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SongDataClicked> {
        override fun createFromParcel(parcel: Parcel): SongDataClicked {

            val listSize = parcel.readInt()
            val audioList: ArrayList<AudioData> = ArrayList(listSize)
            for (i in 0 until listSize) {
                audioList.add(AudioData.CREATOR.createFromParcel(parcel))
            }
            val parentName = parcel.readString()
            val songPosition = parcel.readInt()
            // The !! makes a null parentData fail here, which matches the non-null Any property.
            val parentData = parcel.readValue(SongDataClicked::class.java.classLoader)!!
            val nextPage = parcel.readParcelable<LastEvaluatedKey?>(SongDataClicked::class.java.classLoader)
            val streamType = StreamType.valueOf(parcel.readString()!!)
            val streamFromSource = ContentSource.valueOf(parcel.readString()!!)
            val accessType = parcel.readString()
            val deepLinkSlug = parcel.readString()
            val carouselName = parcel.readString()
            val parentBanner = parcel.readString()
            // The presence flag is read first, and the value is read only when the flag is
            // non-zero, mirroring writeToParcel.
            val isFromDownloads = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            }
            val epCount = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }

            // The arguments are positional and follow the constructor order, so deepLinkSlug fills
            // parentDeepLink.
            return SongDataClicked(
                    audioList, parentName, songPosition, parentData, nextPage, streamType, streamFromSource, accessType,
                    deepLinkSlug, carouselName, parentBanner, isFromDownloads, epCount
            )
        }

        override fun newArray(size: Int): Array<SongDataClicked?> {
            return arrayOfNulls(size)
        }
    }

}
