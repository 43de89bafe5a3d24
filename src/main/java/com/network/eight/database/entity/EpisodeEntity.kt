/*
 * Holds one episode's catalogue fields together with its playback and download state, and can be
 * passed through a Parcel. Equality and hashing are written by hand over every constructor
 * property. Both use the same fields in the same order, so equal instances always hash alike. A
 * new constructor field must be added to both methods to keep that true.
 */
package com.network.eight.database.entity

import android.os.Parcelable
import com.network.eight.model.AudioProgressData
import com.network.eight.model.Banners
import kotlinx.parcelize.Parcelize
import app.core.DownloadStatus
import app.core.MediaState

@Parcelize
data class EpisodeEntity(

    var songId: String = "",

    var name: String = "",

    var about: String? = null,

    var serialNumber: Int? = 0,

    var banner2: String? = null,

    var bannerSquare: Banners? = null,

    var audio: String = "",

    val streams: Int = 0,

    var duration: Int = 0,

    var likes: Int? = 0,

    var releaseDate: String? = null,

    var mood: ArrayList<String>? = null,

    var genre: ArrayList<String>? = null,

    var isGuest: Boolean? = false,

    var secondaryGenre: String? = null,

    var audioProgressData: AudioProgressData? = null,

    var isLiked: Boolean? = false,

    var mediaState: MediaState? = MediaState.Loading,

    var parentType: String? = null,

    var downloadStatus : DownloadStatus? = DownloadStatus.NOT_STARTED,

    var downloadPercentage : Int = 0

) : Parcelable {

    /**
     * Compares field by field and returns false at the first difference. Since songId is checked
     * first, episodes with different ids are rejected at once. Nullable fields use Kotlin ==, so
     * null equals null, and mood and genre compare list contents in order. Because the fields are
     * mutable, equality and hash can change after an instance is stored in a set or used as a map
     * key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EpisodeEntity) return false

        if (songId != other.songId) return false
        if (name != other.name) return false
        if (about != other.about) return false
        if (serialNumber != other.serialNumber) return false
        if (banner2 != other.banner2) return false
        if (bannerSquare != other.bannerSquare) return false
        if (audio != other.audio) return false
        if (streams != other.streams) return false
        if (duration != other.duration) return false
        if (likes != other.likes) return false
        if (releaseDate != other.releaseDate) return false
        if (mood != other.mood) return false
        if (genre != other.genre) return false
        if (isGuest != other.isGuest) return false
        if (secondaryGenre != other.secondaryGenre) return false
        if (audioProgressData != other.audioProgressData) return false
        if (isLiked != other.isLiked) return false
        if (mediaState != other.mediaState) return false
        if (parentType != other.parentType) return false
        if (downloadStatus != other.downloadStatus) return false
        if (downloadPercentage != other.downloadPercentage) return false

        return true
    }

    /**
     * Folds each field into the running value with a multiplier of 31, and a null field adds 0.
     * Int fields are added directly, since an Int hashes to itself. Overflow wraps silently, which
     * is harmless for a hash.
     */
    override fun hashCode(): Int {
        var result = songId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (about?.hashCode() ?: 0)
        result = 31 * result + (serialNumber?.hashCode() ?: 0)
        result = 31 * result + (banner2?.hashCode() ?: 0)
        result = 31 * result + (bannerSquare?.hashCode() ?: 0)
        result = 31 * result + audio.hashCode()
        result = 31 * result + streams
        result = 31 * result + duration
        result = 31 * result + (likes?.hashCode() ?: 0)
        result = 31 * result + (releaseDate?.hashCode() ?: 0)
        result = 31 * result + (mood?.hashCode() ?: 0)
        result = 31 * result + (genre?.hashCode() ?: 0)
        result = 31 * result + (isGuest?.hashCode() ?: 0)
        result = 31 * result + (secondaryGenre?.hashCode() ?: 0)
        result = 31 * result + (audioProgressData?.hashCode() ?: 0)
        result = 31 * result + (isLiked?.hashCode() ?: 0)
        result = 31 * result + (mediaState?.hashCode() ?: 0)
        result = 31 * result + (parentType?.hashCode() ?: 0)
        result = 31 * result + (downloadStatus?.hashCode() ?: 0)
        result = 31 * result + downloadPercentage
        return result.toInt()
    }


}
