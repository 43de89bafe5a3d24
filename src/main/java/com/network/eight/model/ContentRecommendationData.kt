package com.network.eight.model

data class ContentRecommendationData(
    val title: String? = null,
    val selectedIcon: String? = null,
    val unselectedIcon: String? = null,
    val coreGenre: ArrayList<String>? = null,
    var isSelected: Boolean? = false,
    // a step of the cold start: its heading and the items to pick from
    val recommendationTitle: String? = null,
    val recommendationDescription: String? = null,
    val listOfRecommendations: ArrayList<ContentRecommendationData>? = null,
) {
    override fun toString(): String {
        return "ContentRecommendationData(title=$title, selectedIcon=$selectedIcon, " +
                "unselectedIcon=$unselectedIcon, coreGenre=$coreGenre, " +
                "isSelected=$isSelected)"
    }
}
