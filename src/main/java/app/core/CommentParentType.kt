package app.core

/**
 * What a comment action is on; type is the path segment the comment endpoints take.
 */
enum class CommentParentType(val type: String) {
    PARENT("comment")
}
