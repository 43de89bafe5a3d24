/*
 * Groups search results by kind; a list is null when absent rather than empty.
 */
package com.network.eight.database.entity

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class SearchResponse (
    val users: ArrayList<UserSearchResponse>? = null,
    val shows: ArrayList<PublishedContentSearchResponse>? = null,
    val episodes: ArrayList<SongSearchResponse>? = null,
)
