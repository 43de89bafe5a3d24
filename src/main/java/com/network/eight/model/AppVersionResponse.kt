/*
 * Holds current and minimum version numbers, flags, two key strings and optional category lists.
 * Numbers default to zero, flags to false and lists to null.
 */
package com.network.eight.model

import com.network.eight.database.entity.EightDirectoryType
import com.network.eight.database.entity.StationCategory

data class AppVersionResponse(
    val version: Int = 0,
    val minVersion: Int = 0,
    val hardReset: Boolean = false,
    val studio: Boolean = false,
    val secretKey: String,
    val accessKey: String,
    val stationCategory: ArrayList<StationCategory>? = null,
    val eightDirectoryType: ArrayList<EightDirectoryType>? = null
)
