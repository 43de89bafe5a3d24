package app.core

/**
 * What a comment action applies to: a comment on a show, or a reply to a comment. [type] is the
 * name sent to the server.
 */
enum class CommentParentType(val type: String) {
    PARENT("PARENT"),
    CHILD("CHILD")
}
