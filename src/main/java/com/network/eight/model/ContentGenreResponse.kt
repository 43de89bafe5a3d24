/*
 * Groups optional genre and language lists of ContentRecommendationData.
 */
package com.network.eight.model

data class ContentGenreResponse(
    val genre: ArrayList<ContentRecommendationData>? = null,
    val language: ArrayList<ContentRecommendationData>? = null
)
