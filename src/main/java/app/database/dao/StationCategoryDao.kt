package app.database.dao

import com.network.eight.database.entity.StationCategory

/**
 * Live-station categories (stationCategory), replaced as a whole at launch.
 */
interface StationCategoryDao {
    fun deleteAll()

    fun insert(category: StationCategory)
}
