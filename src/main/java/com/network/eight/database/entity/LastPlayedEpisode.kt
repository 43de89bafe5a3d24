/*
 * Stores the last-played episode as a Parcelable record and rebuilds a SongDataClicked playback
 * request from it. The stream type and source strings are parsed into enums once at construction,
 * and getSongDataClicked passes them on with the episode.
 */
package com.network.eight.database.entity

import android.os.Parcelable

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import streaming.StreamSource
import streaming.StreamingType

import com.network.eight.model.AudioData
import com.network.eight.model.SongDataClicked

@Parcelize
data class LastPlayedEpisode(
    val episodeData: AudioData,
    val parentName: String,
    val parentContentId: String,
    val accessType: String,
    val streamType: String,
    val carouselName: String? = null,
    val source: String? = null,
    val deepLink: String?=null,
    val totalEpisodeCount:Int
) : Parcelable {
    /**
     * valueOf throws IllegalArgumentException unless streamType exactly names a StreamingType
     * constant; being unparceled, this is re-parsed whenever the object is recreated from a
     * Parcel.
     */
    @IgnoredOnParcel
    private val streamingType = StreamingType.valueOf(streamType)

    // Falls back to HOME when no source was stored
    @IgnoredOnParcel
    private val streamSource = source?.let { StreamSource.valueOf(it) } ?: StreamSource.HOME

    fun getSongDataClicked(): SongDataClicked {
        // Playback starts at position 0 of a one-episode list; Series and Single use the md size
        // of the square banner, and other types use banner2.
        return SongDataClicked(
            list = arrayListOf(episodeData),
            clickedSongName = parentName,
            audioPos = 0,
            parentId = parentContentId,
            null,
            streamingType = streamingType,
            streamSource = streamSource,
            accessType = accessType,
            deepLink = deepLink,
            carousel = carouselName,
            image = if (streamingType == StreamingType.Series || streamingType == StreamingType.Single) episodeData.bannerSquare?.md else episodeData.banner2,
            totalEpisodeCount = totalEpisodeCount
        )
    }
}
