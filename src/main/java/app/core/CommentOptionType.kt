package app.core

/**
 * The orders comments can be listed in; [label] is shown on the filter and sent as the filter.
 * The first is the default.
 */
enum class CommentOptionType(val label: String) {
    NEWEST("Newest"),
    TOP("Top"),
    OLDEST("Oldest")
}
