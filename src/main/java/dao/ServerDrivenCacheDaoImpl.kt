package dao

import androidx.room.RoomDatabase
import app.database.dao.MideNexCacheDao

/**
 * Room-style MideNexCacheDao over mideNexCache; the app runs no query on it yet.
 */
class ServerDrivenCacheDaoImpl(val database: RoomDatabase) : MideNexCacheDao
