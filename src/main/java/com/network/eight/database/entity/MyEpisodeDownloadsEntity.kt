/*
 * Links an episode id to a parent id and its EpisodeEntity.
 */
package com.network.eight.database.entity

data class MyEpisodeDownloadsEntity(
    val episodeId : String = "",
    val parentId : String = "",
    val episodeData : EpisodeEntity = EpisodeEntity()
)
