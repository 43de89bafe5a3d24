package app.core

/** How a view-all search list lays out its results, by the result kind (title) it lists. */
enum class ContentItemPresenter(val title: String) {
    GRID("Shows"),
    LINEAR("Episodes"),
    LULUSO("People")
}
