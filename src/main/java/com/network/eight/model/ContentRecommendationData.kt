package com.network.eight.model

data class ContentRecommendationData(
    val title: String? = null,
    val selectedIcon: String? = null,
    val unselectedIcon: String? = null,
    val coreGenre: ArrayList<String>? = null,
    var isSelected: Boolean? = false,
) {
    override fun toString(): String {
        return "ContentRecommendationData(title=$title, selectedIcon=$selectedIcon, " +
                "unselectedIcon=$unselectedIcon, coreGenre=$coreGenre, " +
                "isSelected=$isSelected)"
    }
}
