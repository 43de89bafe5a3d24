/*
 * Plain holder for station id, name, banner and optional confirmation details.
 */
package com.network.eight.database.entity

data class NotificationStationData(
    val stationId: String,
    val stationName: String,
    val stationBanner: String,
    val rejectionReason: String? = null,
    val confirmationStatus: String? = null,
)
