package app.core

/**
 * What a deep link or a notification opens.
 */
enum class DeepLinkType {
    HOME,
    CONTENT,
    RSS,
    RSS_EPISODE,
    SONG,
    WYNK_SONG,
    ARTIST,
    ARTIST_PROFILE,
    SHORTS,
    LOGIN,
    LOGIN_SCREEN,
    SUBSCRIPTION,
    SUBSCRIPTION_CLICKED,
    SUBSCRIPTION_PLAN,
    SUBSCRIPTION_PROMPT,
    SUBSCRIPTION_PAYMENT,
    PAY_SUBSCRIPTION
}
