package com.network.eight.model

/**
 * One home-screen section kept for offline use in mideNexListOffline, keyed by its data source URL.
 */
data class MideNexUiResponse(
    val structure: String,
    val dataSourceUrl: String,
    val index: Int,
    val isViewAll: Boolean? = null
)
