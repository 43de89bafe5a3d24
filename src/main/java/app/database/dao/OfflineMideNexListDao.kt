package app.database.dao

/**
 * DAO over mideNexListOffline. Nothing in the app queries it through this type yet.
 */
interface OfflineMideNexListDao
