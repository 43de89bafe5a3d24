package app.core

/** Where a share intent is sent. */
enum class ShareTarget {
    InstagramPost
}
