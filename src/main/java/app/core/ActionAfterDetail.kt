package app.core

/**
 * What a content click does once the detail is known.
 */
enum class ActionAfterDetail {
    DETAIL,
    GO_TO_DETAIL,
    PLAY,
    PLAY_AFTER_DETAIL,
    PROMPT
}
