package app.database.dao

import com.network.eight.database.entity.SearchEntity

/**
 * Recent searches (recentSearchTable), one row per searchDataId. Inserting a searchDataId already
 * stored replaces its row.
 */
interface SearchDao {
    fun insertSearch(search: SearchEntity)

    fun insertSearchAndGetId(search: SearchEntity): Long

    fun hasSearch(searchDataId: String): Boolean

    fun getSearchCount(): Int

    /** The least recently updated search; the table must not be empty. */
    fun getOldestSearch(): SearchEntity

    fun deleteSearches(search: SearchEntity)

    fun clearSearches()

    /** Newest first. */
    fun getAllSearches(): List<SearchEntity>
}
