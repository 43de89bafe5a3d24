package app.database.dao

/**
 * DAO over mideNexCache. Nothing in the app queries it through this type yet.
 */
interface MideNexCacheDao
