package com.network.eight.database.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Data class describing a "View All" search: its type, optional category and search string.
 */
@Parcelize
data class ViewAllSearchData(
    val type: String,
    val category: String? = null,
    val searchString: String,
) : Parcelable
