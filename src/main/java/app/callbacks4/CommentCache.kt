package app.callbacks4

/**
 * Held by the replies view model. The replies a thread shows before any are loaded are the view
 * model's topComment and bottomComment.
 */
class CommentCache
