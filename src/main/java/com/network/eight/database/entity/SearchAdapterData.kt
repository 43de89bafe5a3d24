/*
 * Tags a star-projected list with its SearchType, so elements read back as Any?.
 */
package com.network.eight.database.entity

import search.SearchType

data class SearchAdapterData(
    val list: ArrayList<*>,
    val type: SearchType
)
