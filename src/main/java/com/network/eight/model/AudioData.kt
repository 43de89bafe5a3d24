/*
 * Carries one audio episode's metadata together with its playback, like and download state, can
 * turn itself into an EpisodeEntity, and is sent through Parcels with hand-written code. The field
 * order in writeToParcel must match, step for step, the order in which createFromParcel reads its
 * constructor arguments. Each nullable value is written as a presence flag, followed by the value
 * only when the flag is 1.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable
import com.network.eight.database.entity.EpisodeEntity
import app.core.DownloadStatus

data class AudioData(
    var songId: String,
    var name: String,
    var about: String? = null,
    var serialNumber: Int? = 0,
    var banner2: String? = null,
    var bannerSquare: Banners? = null,
    var audio: String? = null,
    val streams: Int = 0,
    var duration: Int = 0,
    var likes: Int? = 0,
    var releaseDate: String? = null,
    var mood: ArrayList<String>? = null,
    var genre: ArrayList<String>? = null,
    var isGuest: Boolean? = false,
    var secondaryGenre: String? = null,
    var audioProgressData: AudioProgressData? = null,
    var exclusiveColor: String? = null,
    var isLiked: Boolean? = false,
    var publishContent: PublishedContentListItem? = null,
    var parentType: String? = null,
    var playBackState: Int? = 2,
    var playWhenReady: Boolean? = false,
    var downloadStatus: DownloadStatus? = DownloadStatus.NOT_STARTED,
    var downloadSize: String? = null
) : Parcelable {

    /**
     * Builds the database entity by passing fields in order, with downloadStatus and parentType
     * passed by name. A null audio becomes an empty string. exclusiveColor, publishContent,
     * playBackState, playWhenReady and downloadSize are not passed to EpisodeEntity.
     */
    fun giveEpisodeEntity(): EpisodeEntity {
        return EpisodeEntity(
            songId,
            name,
            about,
            serialNumber,
            banner2,
            bannerSquare,
            audio ?: "",
            streams,
            duration,
            likes,
            releaseDate,
            mood,
            genre,
            isGuest,
            secondaryGenre,
            audioProgressData,
            isLiked,
            downloadStatus = downloadStatus,
            parentType = parentType
        )
    }

    /**
     * Adding, removing or reordering a write here without the same change in createFromParcel
     * shifts every later read onto the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(songId)
        parcel.writeString(name)
        parcel.writeString(about)
        // For example, a serialNumber of 5 is written as the ints 1 then 5, while null is written
        // as a single 0.
        if (serialNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(serialNumber!!)
        }
        parcel.writeString(banner2)
        if (bannerSquare == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested Banners writes its own fields inline, and createFromParcel reads them
            // back with Banners.CREATOR.
            bannerSquare!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(audio)
        // streams and duration are non-null Ints, so they get no presence flag.
        parcel.writeInt(streams)
        parcel.writeInt(duration)
        if (likes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(likes!!)
        }
        parcel.writeString(releaseDate)
        // The lists carry no presence flag because writeStringList records null itself, and
        // createStringArrayList returns null for it.
        parcel.writeStringList(mood)
        parcel.writeStringList(genre)
        if (isGuest == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A Boolean takes two ints: true is 1,1, false is 1,0 and null is just 0.
            parcel.writeInt(if (isGuest!!) 1 else 0)
        }
        parcel.writeString(secondaryGenre)
        if (audioProgressData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            audioProgressData!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(exclusiveColor)
        if (isLiked == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isLiked!!) 1 else 0)
        }
        if (publishContent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            publishContent!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(parentType)
        if (playBackState == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(playBackState!!)
        }
        if (playWhenReady == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (playWhenReady!!) 1 else 0)
        }
        if (downloadStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The enum is stored by its constant name and restored with valueOf, which throws if
            // the name no longer matches a DownloadStatus constant.
            parcel.writeString(downloadStatus!!.name)
        }
        parcel.writeString(downloadSize)
    }

    /**
     * Returning 0 reports that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks for a static field named CREATOR, which is why the companion object carries
     * that name.
     */
    companion object CREATOR : Parcelable.Creator<AudioData> {
        /**
         * songId and name are read with !! because the class declares them non-null.
         */
        override fun createFromParcel(parcel: Parcel): AudioData {
            // Nullable values are preceded by a 0/1 presence flag
            return AudioData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Banners.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else AudioProgressData.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else PublishedContentListItem.CREATOR.createFromParcel(
                    parcel
                ),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else DownloadStatus.valueOf(parcel.readString()!!),
                parcel.readString()
            )
        }

        /**
         * Returns an array of the requested size with every slot null, which Parcel uses when
         * reading arrays of AudioData.
         */
        override fun newArray(size: Int): Array<AudioData?> {
            return arrayOfNulls(size)
        }
    }
}
