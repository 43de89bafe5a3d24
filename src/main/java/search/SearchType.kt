package search

/**
 * The kind of a search result or a recent search; stored by name in recentSearchTable.
 */
enum class SearchType {
    Shows,
    Episodes,
    People;

    companion object {
        fun fromValue(value: String?): SearchType? = entries.firstOrNull { it.name == value }
    }
}
