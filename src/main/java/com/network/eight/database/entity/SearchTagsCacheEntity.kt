/*
 * Caches one search tag as a Room row keyed on value, so two tags sharing a value collide.
 */
package com.network.eight.database.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "SearchTagsCacheEntity")
@Keep
data class SearchTagsCacheEntity (
    @PrimaryKey @ColumnInfo(name = "value") val value: String,
    @ColumnInfo(name = "name") val name: String,
)
