/*
 * Lazily builds one shared download manager, its tracker and a cache-backed data-source factory
 * over a single cache, plus a separate notification helper. Each public getter is synchronized on
 * the object and calls ensureDownloadManagerInitialized first, so the manager, tracker and factory
 * are created together on the first call. The helper is built alone on its first request.
 */
package app.download

import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import java.io.File
import java.util.concurrent.Executors

/**
 * The one download manager of the app, its tracker and notification helper, built on first use.
 * Episodes are kept in a cache under the app's files ("downloads") that nothing evicts.
 */
object DownloadUtil {
    const val DOWNLOAD_NOTIFICATION_CHANNEL_ID = "download_channel"

    /**
     * These stay null until a getter first runs.
     */
    private var downloadManager: DownloadManager? = null
    private var downloadTracker: DownloadTracker? = null
    private var notificationHelper: DownloadNotificationHelper? = null
    private var dataSourceFactory: CacheDataSource.Factory? = null

    @JvmStatic
    @Synchronized
    fun getDownloadNotificationHelper(context: Context): DownloadNotificationHelper =
        notificationHelper ?: DownloadNotificationHelper(context, DOWNLOAD_NOTIFICATION_CHANNEL_ID)
            .also { notificationHelper = it }

    @JvmStatic
    @Synchronized
    fun getDownloadManager(context: Context): DownloadManager {
        ensureDownloadManagerInitialized(context)
        return downloadManager!!
    }

    @JvmStatic
    @Synchronized
    fun getDownloadTracker(context: Context): DownloadTracker {
        ensureDownloadManagerInitialized(context)
        return downloadTracker!!
    }

    /** What the player reads: a downloaded episode from the download cache, anything else from the network. */
    @JvmStatic
    @Synchronized
    fun getDataSourceFactory(context: Context): CacheDataSource.Factory {
        ensureDownloadManagerInitialized(context)
        return dataSourceFactory!!
    }

    private fun ensureDownloadManagerInitialized(context: Context) {
        // Only downloadManager is checked, so the factory and tracker must be assigned in this
        // same call for the getters' !! reads to succeed.
        if (downloadManager != null) return
        val appContext = context.applicationContext
        val databaseProvider = StandaloneDatabaseProvider(appContext)
        // Falls back to internal storage when getExternalFilesDir returns null.
        val directory = File(appContext.getExternalFilesDir(null) ?: appContext.filesDir, "downloads")
        val cache = SimpleCache(directory, NoOpCacheEvictor(), databaseProvider)
        val httpFactory = DefaultHttpDataSource.Factory()
        // Download work runs on a fixed pool of six threads.
        val manager = DownloadManager(appContext, databaseProvider, cache, httpFactory, Executors.newFixedThreadPool(6))
        downloadManager = manager
        // A null sink factory stops playback from writing into the cache, so only the download
        // manager fills it.
        dataSourceFactory = CacheDataSource.Factory().setCache(cache)
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(appContext, httpFactory)).setCacheWriteDataSinkFactory(null)
        // The tracker prepares downloads with a plain upstream factory, not the cache-backed one.
        downloadTracker = DownloadTracker(appContext, DefaultDataSource.Factory(appContext, httpFactory), manager)
    }
}
