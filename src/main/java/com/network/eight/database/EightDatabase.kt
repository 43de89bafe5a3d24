package com.network.eight.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.database.dao.ContinueListeningDao
import app.database.dao.DirectoryTypeListener
import app.database.dao.DownloadsDao
import app.database.dao.HeroBannerCacheDao
import app.database.dao.MideNexCacheDao
import app.database.dao.NotificationDao
import app.database.dao.OfflineAnalyticsDao
import app.database.dao.OfflineMideNexListDao
import app.database.dao.SearchCacheDao2
import app.database.dao.SearchDao
import app.database.dao.StationCategoryDao

/**
 * The app's Room database; EightDatabase_Impl holds the schema. The getter names do not match the
 * DAO types they return (getPlaylistDao gives the station categories, and so on).
 */
abstract class EightDatabase : RoomDatabase() {
    abstract fun getPlaylistDao(): StationCategoryDao

    abstract fun getAnalyticsDao(): OfflineAnalyticsDao

    abstract fun getCategoryDao(): ContinueListeningDao

    abstract fun getDirectoryTypeDao(): DownloadsDao

    abstract fun getUserDao(): DirectoryTypeListener

    abstract fun getDownloadDao(): HeroBannerCacheDao

    abstract fun getContinueListeningDao(): NotificationDao

    abstract fun getRecentSearchDao(): SearchDao

    abstract fun getMideNexDao(): SearchCacheDao2

    abstract fun getNotificationDao(): MideNexCacheDao

    abstract fun getCacheDao(): OfflineMideNexListDao

    companion object {
        /**
         * The shared instance. Callers check it, then build under [lock] and store the result.
         */
        @Volatile
        var instance: EightDatabase? = null

        val lock = Any()

        /**
         * Room finds EightDatabase_Impl by name. The schema has no migrations, so a file of an
         * older version is dropped and created afresh.
         */
        fun buildDatabase(context: Context): EightDatabase =
            Room.databaseBuilder(context.applicationContext, EightDatabase::class.java, "eight_database")
                .fallbackToDestructiveMigration()
                .build()

        /** The shared instance, built on first use. */
        fun getInstance(context: Context): EightDatabase =
            instance ?: synchronized(lock) { instance ?: buildDatabase(context).also { instance = it } }
    }
}
