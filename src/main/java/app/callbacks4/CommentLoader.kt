package app.callbacks4

/**
 * The replies thread's comment source; CommentsViewModel holds one, and the thread's screen makes
 * the calls itself.
 */
class CommentLoader
