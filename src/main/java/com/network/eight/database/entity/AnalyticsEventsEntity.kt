/*
 * Flat record of one analytics event: the content involved, its context, and when it was created.
 */
package com.network.eight.database.entity

/**
 * Only localId is mutable; duration counts default to 0 and serialNumber to -1, not null.
 */
data class AnalyticsEventsEntity(
    var localId: Long = 0,
    val contentId: String = "",
    val contentName: String = "",
    val parentName: String = "",
    val accessType: String? = null,
    val banner: String? = null,
    val deepLink: String? = null,
    val category: String? = null,
    val primaryGenre: String? = null,
    val duration: Int? = 0,
    val lastPlayedDuration: Int? = 0,
    val carouselName: String? = null,
    val serialNumber: Int? = -1,
    val reason: String? = null,
    val createdAt: Long = 0L
)
