package app.core

/**
 * Where a share goes.
 */
enum class ShareMedium {
    FacebookStories,
    InstagramStories
}
