/*
 * Stores one offline analytics event. On the IO dispatcher it gets the shared database instance,
 * building it under its lock if absent, then inserts the entity through the analytics DAO.
 */
package player.audio

import android.content.Context
import com.network.eight.database.EightDatabase
import com.network.eight.database.entity.OfflineAnalyticsEventsEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun insertOfflineAnalytics(
    context: Context,
    entity: OfflineAnalyticsEventsEntity,
) = withContext(Dispatchers.IO) {
    // Lazily create the shared database instance with double-checked locking.
    val database = EightDatabase.instance ?: synchronized(EightDatabase.lock) {
        EightDatabase.instance ?: EightDatabase.buildDatabase(context).also { EightDatabase.instance = it }
    }
    database.getAnalyticsDao().insert(entity)
}
