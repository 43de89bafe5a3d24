package repository

/**
 * The app-version source of the launch screen; LaunchViewModel holds one and calls ApiService itself.
 */
class AppVersionRepository
