package app.database.dao

/**
 * DAO over eightDownloads. Nothing in the app queries it through this type yet.
 */
interface DownloadsDao2
