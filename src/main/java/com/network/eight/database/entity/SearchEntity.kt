/*
 * Describes one row of the search table, with Room columns and Gson fields under the same names;
 * localId defaults to 0, which autoGenerate treats as unset, so Room assigns a new key on insert.
 */
package com.network.eight.database.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "search")
@Keep
data class SearchEntity(
    @PrimaryKey(autoGenerate = true)
    var localId: Long = 0L,
    @ColumnInfo(name = "searchDataId") @SerializedName("searchDataId") val searchDataId: String,
    @ColumnInfo(name = "searchData") @SerializedName("searchData") val searchData: String,
    @ColumnInfo(name = "searchDataType") @SerializedName("searchDataType") val searchDataType: String,
    @ColumnInfo(name = "updatedAt") @SerializedName("updatedAt") val updatedAt: Long

)
