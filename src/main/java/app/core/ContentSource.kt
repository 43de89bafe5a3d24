package app.core

/**
 * The screen or entry point a piece of content was opened or played from (analytics and queues).
 */
enum class ContentSource {
    HOME,
    HERO,
    STICKY,
    CONTINUE_LISTENING,
    RECOMMENDATION,
    MIDDLE_PAGE,
    DETAIL,
    PLAYLIST,
    SEARCH,
    TRENDING,
    MY_LIBRARY,
    MY_SPACE,
    PROFILE,
    CAST_LIST,
    COMMENTS,
    RATING,
    SONG_OPTIONS,
    PREMIUM_PROMPT,
    PUSH_NOTIFICATION,
    DYNAMIC_LINK,
    OFFER
}
