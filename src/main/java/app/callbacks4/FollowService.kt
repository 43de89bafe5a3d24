package app.callbacks4

/**
 * The follow lists' data source; the view models that hold one call UserService themselves.
 */
class FollowService
