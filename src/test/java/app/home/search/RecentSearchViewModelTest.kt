/*
 * Stores search rows in Room, loads them through RecentSearchViewModel, and checks two things: a
 * row with an unknown type is left out, and after clearing, a reload yields nothing. Each view
 * model call runs through io, which blocks on the IO dispatcher and then idles the main looper so
 * values posted to the live data are visible. tearDown drops the database singleton, so the next
 * test opens a fresh one.
 */
package app.home.search

import com.network.eight.database.EightDatabase
import com.network.eight.database.entity.SearchEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import search.SearchType

@RunWith(RobolectricTestRunner::class)
class RecentSearchViewModelTest {

    private val context = RuntimeEnvironment.getApplication()
    private val vm = RecentSearchViewModel()

    /** The jobs read Room, which refuses the main thread, as the screen runs them on IO. */
    private fun io(block: () -> Unit) {
        // Blocks the test thread until the block ends, so the rows are written before anything
        // reads them.
        runBlocking(Dispatchers.IO) { block() }
        // Delivers live data updates the view model posted to the main thread.
        ShadowLooper.idleMainLooper()
    }

    @After
    fun tearDown() {
        EightDatabase.instance?.close()
        // Without this reset, getInstance would hand the next test the closed database.
        EightDatabase.instance = null
    }

    @Test
    fun storedSearchesAreListedAndClearingEmptiesThem() {
        val dao = EightDatabase.getInstance(context).getRecentSearchDao()
        io {
            dao.insertSearchAndGetId(SearchEntity(searchDataId = "s1", searchData = "{}", searchDataType = "shows", updatedAt = 1))
            // The Station type does not map to a SearchType, so this row must not appear in the
            // loaded list.
            dao.insertSearchAndGetId(SearchEntity(searchDataId = "x", searchData = "{}", searchDataType = "Station", updatedAt = 2))
            vm.loadRecentSearches(context)
        }
        // The row of an unknown type is left out.
        assertEquals(listOf(SearchType.Shows), vm.recentSearches.value!!.map { it.type })

        io { vm.clearRecentSearches(context) }
        io { vm.loadRecentSearches(context) }
        // After clearing, a reload leaves the live data null rather than holding an empty list.
        assertNull(vm.recentSearches.value)
    }
}
