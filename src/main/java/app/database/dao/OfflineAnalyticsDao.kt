package app.database.dao

import com.network.eight.database.entity.OfflineAnalyticsEventsEntity

/**
 * Analytics events kept while offline (eightOfflineAnalyticEvents) until they are sent.
 */
interface OfflineAnalyticsDao {
    fun insert(event: OfflineAnalyticsEventsEntity)

    fun getAllEvents(): List<OfflineAnalyticsEventsEntity>

    fun deleteEvent(event: OfflineAnalyticsEventsEntity)
}
