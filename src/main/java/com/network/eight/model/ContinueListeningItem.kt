/*
 * Holds one partly played item for a continue-listening list, converts it into the click and list
 * models used elsewhere, and writes itself to an Android Parcel by hand. writeToParcel and
 * Creator.createFromParcel must keep the same field order, because a Parcel has no field names and
 * reading just takes values in sequence. Adding, removing or reordering a property means changing
 * both methods together.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable
import app.core.ContentSource
import oc.ErrorLogger
import oc.PostAction

data class ContinueListeningItem constructor(
    val id: String,
    val bannerSquare: Banners? = null,
    var type: String? = null,
    var accessType: String? = null,
    var contentType: String? = null,
    val episodeCount: Int? = 0,
    val songId: String,
    val name: String,
    val isNewEpisode: Boolean? = false,
    val audioProgressData: AudioProgressData? = null,
    var serialNumber: Int? = 0,
    var duration: Int = 0
) : Parcelable{

    /**
     * Returns null when contentType is null. If the ChildClickedModel constructor throws, the
     * exception goes to ErrorLogger and null is returned instead.
     */
    fun getChildClickedModel(postAction: PostAction, source: ContentSource): ChildClickedModel? {
        return contentType?.let {
            try {
                ChildClickedModel(id, songId, it, postAction, "", source)
            } catch (e: Exception) {
                ErrorLogger.log(e)
                null
            }
        }
    }

    /**
     * Copies only id, bannerSquare, type, accessType and contentType; progress, counts, name,
     * songId and duration are not carried over.
     */
    fun getContentListItemFromContinueListening(): ContentListItem {
        return ContentListItem(
            id,
            bannerSquare,
            type = type,
            accessType = accessType,
            contentType = contentType
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // Each nullable field takes an int flag plus its value when present. For example,
        // episodeCount = 3 writes 1 then 3, while null writes only 0, so the reader must check the
        // flag before reading further.
        parcel.writeInt(if (bannerSquare == null) 0 else 1)
        bannerSquare?.writeToParcel(parcel, flags)
        parcel.writeString(type)
        parcel.writeString(accessType)
        parcel.writeString(contentType)
        parcel.writeInt(if (episodeCount == null) 0 else 1)
        episodeCount?.let { parcel.writeInt(it) }
        parcel.writeString(songId)
        parcel.writeString(name)
        parcel.writeInt(if (isNewEpisode == null) 0 else 1)
        // The Boolean is stored as an int after its own presence flag, 1 for true and 0 for false.
        isNewEpisode?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(if (audioProgressData == null) 0 else 1)
        audioProgressData?.writeToParcel(parcel, flags)
        parcel.writeInt(if (serialNumber == null) 0 else 1)
        serialNumber?.let { parcel.writeInt(it) }
        // duration is non-null, so it is written last with no flag.
        parcel.writeInt(duration)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ContinueListeningItem> {
        override fun createFromParcel(parcel: Parcel): ContinueListeningItem {
            // Each nullable field is preceded by a presence flag (0 = null)
            return ContinueListeningItem(
                parcel.readString()!!,
                parcel.readInt().let { if (it == 0) null else Banners.CREATOR.createFromParcel(parcel) },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                parcel.readInt().let { if (it == 0) null else AudioProgressData.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ContinueListeningItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContinueListeningItem> = Creator()
    }
}
