package repository

/**
 * The comment counts' data source; UserEntityHost holds one and calls the API service itself.
 */
class CommentRepository
