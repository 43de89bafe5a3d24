package com.network.eight.database.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A live-station category the app-version response carries; stored in stationCategory.
 */
@Entity(tableName = "stationCategory")
@Keep
data class StationCategory(
    @PrimaryKey(autoGenerate = true) val localId: Int = 0,
    val category: String = "",
    val description: String = "",
    val tags: ArrayList<String> = arrayListOf(),
    val posters: ArrayList<String> = arrayListOf()
)
