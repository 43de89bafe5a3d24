package app.diff

/** Opens a clicked content item; returns true when the click is handled. */
interface CommentsCallback {
    fun onContentItemClick(item: Any?): Boolean
}
