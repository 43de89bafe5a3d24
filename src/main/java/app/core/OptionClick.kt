package app.core

/**
 * The option picked in a comment's options sheet, by the option's text ("Delete", "Report").
 */
enum class OptionClick {
    DELETE,
    EDIT,
    REPORT
}
