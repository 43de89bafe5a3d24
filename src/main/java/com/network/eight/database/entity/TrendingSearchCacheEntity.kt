package com.network.eight.database.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The one cached row of trending searches: four items, each as its JSON text. id is always 0, so a
 * new insert replaces the row.
 */
@Entity(tableName = "trending_search_cache")
@Keep
data class TrendingSearchCacheEntity(
    @PrimaryKey @ColumnInfo(name = "id") val id: Int = 0,
    @ColumnInfo(name = "firstData") val firstDataInJson: String? = null,
    @ColumnInfo(name = "secondData") val secondDataInJson: String? = null,
    @ColumnInfo(name = "thirdData") val thirdDataInJson: String? = null,
    @ColumnInfo(name = "fourthData") val fourthDataInJson: String? = null
)
