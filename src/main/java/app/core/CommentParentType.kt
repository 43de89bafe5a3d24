package app.core

/**
 * What a comment action is on: a comment, or a reply to one; type is the path segment the comment
 * endpoints take.
 */
enum class CommentParentType(val type: String) {
    PARENT("comment"),
    CHILD("reply")
}
