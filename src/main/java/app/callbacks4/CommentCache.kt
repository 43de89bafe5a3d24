package app.callbacks4

/**
 * The replies thread's comment store; CommentsViewModel holds one, and the thread's screen keeps
 * the comments itself.
 */
class CommentCache
