package app.database.dao

import com.network.eight.database.entity.ContinueListeningEntity

/**
 * The continue-listening row cached for offline use (continue_listening_cache).
 */
interface ContinueListeningDao {
    fun getAll(): List<ContinueListeningEntity>

    /** Replaces the cached rows with list. */
    fun replaceAll(list: List<ContinueListeningEntity>)
}
