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
    ARTIST_PROFILE,
    SHORTS,
    LOGIN,
    LOGIN_SCREEN,
    SUBSCRIPTION,
    SUBSCRIPTION_CLICKED,
    SUBSCRIPTION_PLAN,
    SUBSCRIPTION_PROMPT,
    SUBSCRIPTION_PAYMENT,
    PAY_SUBSCRIPTION;

    companion object {
        /** The artist link's name for the artist page (CallbackHandler), which the home screen opens as ARTIST_PROFILE. */
        val ARTIST = ARTIST_PROFILE
    }
}
