/*
 * Holds one analytics event as plain data: its local id, event name, content and parent details,
 * source and genre labels, play durations and a creation timestamp.
 */
package com.network.eight.database.entity

/**
 * Every property has a default, so an instance can be built with no arguments; serialNumber
 * defaults to -1 while the durations default to 0.
 */
data class OfflineAnalyticsEventsEntity(
    var localId: Long = 0L,

    var eventName: String = "",

    val contentId: String = "",

    val parentId: String = "",

    val isGuest: Boolean? = false,

    val contentName: String = "",

    val contentType: String = "",

    val parentName: String = "",

    val source: String? = null,

    val accessType: String? = null,

    val banner: String? = null,

    val deepLink: String? = null,

    val category: String? = null,

    val primaryGenre: String? = null,

    val totalDuration: Int = 0,

    val duration: Int? = 0,

    val lastPlayedDuration: Int? = 0,

    val carouselName: String? = null,

    val serialNumber: Int? = -1,

    val reason: String? = null,

    val createdAt: Long = 0L
)
