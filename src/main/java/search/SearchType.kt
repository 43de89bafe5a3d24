package search

/**
 * The kind of a search result or a recent search; stored in recentSearchTable by its value.
 */
enum class SearchType(val value: String) {
    Shows("shows"),
    Episodes("episodes"),
    People("users");

    companion object {
        fun fromValue(value: String?): SearchType? = entries.firstOrNull { it.value == value }
    }
}
