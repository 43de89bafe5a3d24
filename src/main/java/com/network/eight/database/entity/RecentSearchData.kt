/*
 * Pairs one recent search string with its SearchType and a local id.
 */
package com.network.eight.database.entity

import search.SearchType

data class RecentSearchData(
    val localId: Long,
    val data: String,
    val type: SearchType
)
