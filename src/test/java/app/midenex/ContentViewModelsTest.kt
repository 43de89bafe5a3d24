/*
 * Runs the content view models with the user signed in as u1. The tests cover paged episode
 * fetching with EpisodesViewModel, posting a comment with CommentViewModel, and deleting
 * downloaded episodes until the show goes too. setUp switches to Wi-Fi and clears the database
 * singleton before each test. tearDown closes the database, so every test works on a fresh one.
 * The await helper polls the main looper for live data values; io blocks on the IO dispatcher for
 * direct DAO and API reads.
 */
package app.midenex

import testsupport.SignedIn
import testsupport.await
import testsupport.onWifi
import org.junit.Rule
import android.os.Looper.getMainLooper
import androidx.lifecycle.LiveData
import app.bundle2.CommentViewModel
import app.core.SortOrder
import com.google.gson.JsonParser
import com.network.eight.R
import com.network.eight.database.EightDatabase
import com.network.eight.model.AudioData
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.UserEntity
import com.network.eight.model.saveDataToPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import network.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The content view models against the back-end stand-in, signed in as u1; s3 has 17 episodes. */
@RunWith(RobolectricTestRunner::class)
class ContentViewModelsTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Adds episodes x2 to x17 to s3 with matching serial numbers. Together with the seed's own
     * episode this gives the 17 that the paging test splits into pages of 15 and 2.
     */
    @get:Rule
    val signedIn = SignedIn { seed ->
        for (n in 2..17) seed.getAsJsonArray("episodes")
            .add(JsonParser.parseString("""{"songId": "x$n", "showId": "s3", "name": "Drive $n", "serialNumber": $n}"""))
    }

    @Before
    fun setUp() {
        onWifi()
        EightDatabase.instance = null
    }

    @After
    fun tearDown() {
        EightDatabase.instance?.close()
        EightDatabase.instance = null
    }

    /** Runs the main looper until the live data holds a value that passes the check. */
    private fun <T> await(live: LiveData<T>, check: (T) -> Boolean = { true }): T {
        // Gives up after 500 rounds of about 10 ms, roughly five seconds.
        repeat(500) {
            shadowOf(getMainLooper()).idle()
            // The return leaves await itself, because let is inline.
            live.value?.let { if (check(it)) return it }
            Thread.sleep(10)
        }
        throw AssertionError("no value")
    }

    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    @Test
    fun episodesComeInPagesByKeyUntilTheLastPage() {
        val vm = EpisodesViewModel()
        vm.fetchEpisodes(app, "s3", "PUBLISH_RECORD", SortOrder.ASC)
        val first = await(vm.episodesLiveData)
        assertEquals(15, first.items.size)
        // The key of the 15th item is kept, so the next call continues after it.
        assertEquals("x15", vm.lastEvaluatedKey?.id)

        vm.fetchEpisodes(app, "s3", "PUBLISH_RECORD", SortOrder.ASC)
        // The identity check waits for a new page object, since the live data still holds the
        // first page until the second one arrives.
        assertEquals(listOf("x16", "x17"), await(vm.episodesLiveData) { it !== first }.items.map { it.songId })
        assertFalse(vm.hasMoreItems)

        vm.fetchEpisodes(app, "s3", "PUBLISH_RECORD", SortOrder.ASC)
        // A call after the last page posts the error at once, so it is read without a looper pass.
        assertEquals(app.getString(R.string.no_data_error), vm.errorLiveData.value)
    }

    @Test
    fun aPostedCommentShowsAtOnceAndIsKeptWithTheShow() {
        // Stores u1 as the current user before commenting.
        saveDataToPreference(UserEntity(userId = "u1"))
        val vm = CommentViewModel()
        vm.addComment(app, "Heard it twice", "s1", "comment", null, null)

        val pending = await(vm.pendingCommentLiveData)
        val saved = await(vm.commentAddedLiveData)
        // The comment shown at once and the one the server confirms share an id, so the screen can
        // swap one for the other.
        assertEquals(pending.id, saved.id)
        // Reads the first 15 comments on s1 from the API to confirm the comment was stored there.
        val list = ApiClient.getApiService().getComments("s1", null, 15, null).blockingGet()
        assertTrue(list.items.any { it.id == saved.id && it.message == "Heard it twice" })
    }

    @Test
    fun deletingTheLastDownloadedEpisodeRemovesTheShow() {
        val dao = EightDatabase.getInstance(app).getDirectoryTypeDao()
        val vm = EpisodesViewModel()
        val show = PublishedContentListItem("s1", name = "Monsoon Stories")
        listOf("e1", "e2").forEachIndexed { i, id ->
            vm.createEntryToDownload(show, app, AudioData(songId = id, name = id))
            // Waits until the count for s1 exceeds i, so e1 gives 1 and e2 gives 2 before going
            // on.
            repeat(500) { if (io { dao.getEpisodeCount("s1").first() } <= i) Thread.sleep(10) }
        }

        // Counts the rows in eightDownloads, one per downloaded show.
        val shows = { io { EightDatabase.getInstance(app).query("SELECT * FROM eightDownloads", null).use { it.count } } }

        vm.deleteEpisodesAndSeriesIfEmpty(app, "s1", "e1")
        // Waits for the count to drop to 1. The show row must stay, because e2 is still
        // downloaded.
        repeat(500) { if (io { dao.getEpisodeCount("s1").first() } > 1) Thread.sleep(10) }
        assertEquals(1, shows())

        vm.deleteEpisodesAndSeriesIfEmpty(app, "s1", "e2")
        // Deleting the last episode posts true, and by then the show row is gone too.
        assertTrue(await(vm.downloadLimitLiveData))
        assertEquals(0, shows())
    }
}
