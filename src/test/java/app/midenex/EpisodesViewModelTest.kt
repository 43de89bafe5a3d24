package app.midenex

import com.network.eight.database.EightDatabase
import com.network.eight.model.AudioData
import com.network.eight.model.PublishedContentListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The episode list's Downloads rows (Room eightDownloads) as EpisodesViewModel writes and deletes them. */
@RunWith(RobolectricTestRunner::class)
class EpisodesViewModelTest {

    private val context = RuntimeEnvironment.getApplication()
    private val db = EightDatabase.getInstance(context)

    /** The database outlives a test in this run: earlier tests' downloads are cleared first. */
    @Before
    fun setUp() = runBlocking(Dispatchers.IO) { db.clearAllTables() }

    /** Waits until the view model's IO work has left [count] shows in Downloads. */
    private fun awaitShows(count: Int) {
        repeat(300) {
            val shows = runBlocking(Dispatchers.IO) {
                db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM eightDownloads").use { it.moveToFirst(); it.getInt(0) }
            }
            if (shows == count) return
            Thread.sleep(10)
        }
        throw AssertionError("downloads never held $count shows")
    }

    @Test
    fun aDownloadAddsTheShowAndDeletingItsLastEpisodeRemovesIt() {
        val vm = EpisodesViewModel()
        val show = PublishedContentListItem(id = "s1", name = "Show")
        vm.createEntryToDownload(show, context, AudioData(songId = "e1", name = "One"))
        vm.createEntryToDownload(show, context, AudioData(songId = "e2", name = "Two"))
        awaitShows(1)
        vm.deleteEpisodesAndSeriesIfEmpty(context, "s1", "e1")
        Thread.sleep(300)
        awaitShows(1)
        vm.deleteEpisodesAndSeriesIfEmpty(context, "s1", "e2")
        awaitShows(0)
    }
}
