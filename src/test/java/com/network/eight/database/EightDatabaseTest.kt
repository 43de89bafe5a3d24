/*
 * Runs three DAOs of a fresh EightDatabase built for the Robolectric application, with each test
 * body on the IO dispatcher through io. The tests cover looking up a notification by timestamp and
 * id, the download tables in which episode rows hang off a series row, and the recent-search
 * table's replace-on-repeat behaviour and its ordering.
 */
package com.network.eight.database

import com.network.eight.database.entity.EightNotificationEntity
import com.network.eight.database.entity.EpisodeEntity
import com.network.eight.database.entity.MyDownloadsEntity
import com.network.eight.database.entity.MyEpisodeDownloadsEntity
import com.network.eight.database.entity.ParentEntity
import com.network.eight.database.entity.SearchEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EightDatabaseTest {

    /**
     * The database is built per test instance and closed after each test, so no rows carry over
     * between tests.
     */
    private val db = EightDatabase.buildDatabase(RuntimeEnvironment.getApplication())

    /** Room refuses queries on the main thread, which is the test's thread. */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    @After
    fun tearDown() = db.close()

    @Test
    fun storedNotificationIsFoundByTimestampAndId() = io {
        val dao = db.getContinueListeningDao()
        // An id of 0 lets Room assign the row id, which insert returns and getNotificationById
        // then uses. The row's id property reads back as st1, the same value that exists matches
        // on.
        val id = dao.insert(EightNotificationEntity(0, "t", "m", 0, 1000L, "Asha", "b", "Show", "st1", false))
        assertTrue(dao.exists(1000L, "st1"))
        assertFalse(dao.exists(1000L, "st2"))
        assertEquals("st1", dao.getNotificationById(id)!!.id)
    }

    @Test
    fun deletingTheLastEpisodeLeavesNoneForTheSeries() = io {
        val dao = db.getDirectoryTypeDao()
        dao.insertDownload(MyDownloadsEntity("p1", ParentEntity("p1", genre = arrayListOf("drama")), 1L))
        for (song in listOf("e1", "e2")) {
            dao.insertEpisodeDownload(MyEpisodeDownloadsEntity(song, "p1", EpisodeEntity(songId = song, name = song)))
        }
        dao.deleteEpisode("p1", "e1")
        assertEquals(1, dao.getEpisodeCount("p1").first())
        // Deleting an episode leaves the series row in place, so the download count is still 1
        // while p1 keeps e2.
        assertEquals(1, dao.getDownloadCount().first())
        dao.deleteEpisode("p1", "e2")
        assertEquals(0, dao.getEpisodeCount("p1").first())
    }

    @Test
    fun repeatedSearchKeepsOneRowAndTheOldestIsTheLeastRecentlyUpdated() = io {
        val dao = db.getRecentSearchDao()
        dao.insertSearchAndGetId(SearchEntity(searchDataId = "a", searchData = "A", searchDataType = "show", updatedAt = 1))
        dao.insertSearchAndGetId(SearchEntity(searchDataId = "b", searchData = "B", searchDataType = "show", updatedAt = 2))
        // Inserting a again with updatedAt 3 replaces its row rather than adding one, so the count
        // stays at 2. That makes b, at 2, the oldest, and getAllSearches lists a first.
        dao.insertSearch(SearchEntity(searchDataId = "a", searchData = "A", searchDataType = "show", updatedAt = 3))
        assertEquals(2, dao.getSearchCount())
        assertEquals("b", dao.getOldestSearch().searchDataId)
        assertEquals(listOf("a", "b"), dao.getAllSearches().map { it.searchDataId })
    }
}
