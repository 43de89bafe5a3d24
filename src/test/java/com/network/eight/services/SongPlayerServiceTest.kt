/*
 * Drives a SongPlayerService built by Robolectric, with AppSession.audioList as the queue that the
 * service and the next-page handlers both read and grow. Before creating the service, each test
 * clears that list and reinitialises preferences, so no episodes or signed-in user carry over, and
 * the service is destroyed afterwards. The tests skip to the next media item, hand
 * NextEpisodesHandler a page under FREE or PREMIUM access, and hand NextPageErrorHandler a failure
 * while a downloaded episode sits in the database. Each then reads the service's position and
 * AppSession's values.
 */
package com.network.eight.services

import android.os.Looper
import app.core.AppSession
import app.core.ContentType
import app.playback.NextEpisodesHandler
import app.playback.NextPageErrorHandler
import com.network.eight.database.EightDatabase
import com.network.eight.database.entity.EpisodeEntity
import com.network.eight.database.entity.MyDownloadsEntity
import com.network.eight.database.entity.MyEpisodeDownloadsEntity
import com.network.eight.database.entity.ParentEntity
import com.network.eight.model.AudioData
import com.network.eight.model.ErrorBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import app.model.stats.AppPreferences
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SongPlayerServiceTest {

    /**
     * One controller per test instance: create runs in setUp and destroy in tearDown.
     */
    private val controller = Robolectric.buildService(SongPlayerService::class.java)
    private lateinit var service: SongPlayerService

    /** The audio is a placeholder that is never decoded. */
    private fun episode(id: String, name: String, isGuest: Boolean = true) =
        AudioData(id, name, audio = "file:///none/$id.mp3", duration = 90, isGuest = isGuest)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun setUp() {
        // fresh preferences: no signed-in (possibly premium) user left by an earlier test
        AppPreferences.init(RuntimeEnvironment.getApplication())
        // AppSession keeps the list outside the service, so it is emptied before the service is
        // created.
        AppSession.audioList.clear()
        service = controller.create().get()
    }

    @After
    fun tearDown() {
        controller.destroy()
    }

    @Test
    fun queuesTheSessionListAndNextMovesToTheSecondItem() {
        AppSession.audioList.addAll(listOf(episode("a1", "First"), episode("a2", "Second")))
        service.setPlayerMediaItems(AppSession.audioList)
        val player = service.session.player
        assertEquals("First", player.currentMediaItem!!.mediaMetadata.title)

        // After the skip and an idle of the main looper, the service reports position 1, and
        // AppSession.stringLive holds the new item's id, a2.
        player.seekToNextMediaItem()
        idle()
        assertEquals("Second", player.currentMediaItem!!.mediaMetadata.title)
        assertEquals(1, service.currentPosition)
        assertEquals("a2", AppSession.stringLive.value)
    }

    @Test
    fun nextPageOfAFreeShowIsQueuedFromItsFirstEpisode() {
        AppSession.audioList.add(episode("s1", "First"))
        service.accessTypeName = "FREE"
        // The handler is given position 0 and a page holding one non-guest episode. Under FREE
        // access the episode is appended and played at index 1, and eventFlow reports 1.
        NextEpisodesHandler(service, ContentType.PUBLISH_RECORD, 0)(arrayListOf(episode("s2", "Second", isGuest = false)))
        assertEquals(2, AppSession.audioList.size)
        assertEquals(1, service.currentPosition)
        assertEquals("Second", service.player.currentMediaItem!!.mediaMetadata.title)
        assertEquals(1, AppSession.eventFlow.value)
    }

    @Test
    fun premiumPageWithoutGuestEpisodesKeepsAFreeUserOnTheLastOne() {
        AppSession.audioList.add(episode("s1", "First"))
        service.accessTypeName = "PREMIUM"
        // Under PREMIUM access, with no premium user saved, the non-guest episode is not appended,
        // the position stays at 0, and playbackFlow reports true.
        NextEpisodesHandler(service, ContentType.PUBLISH_RECORD, 0)(arrayListOf(episode("s2", "Second", isGuest = false)))
        assertEquals(1, AppSession.audioList.size)
        assertEquals(0, service.currentPosition)
        assertEquals(true, AppSession.playbackFlow.value)
    }

    @Test
    fun failedNextPageStoresTheDownloadedEpisodeAsHeard() {
        // The database is installed as the singleton so that the handler finds s1 among the
        // downloads of series p1.
        val db = EightDatabase.buildDatabase(RuntimeEnvironment.getApplication())
        EightDatabase.instance = db
        runBlocking(Dispatchers.IO) {
            db.getDirectoryTypeDao().insertDownload(MyDownloadsEntity("p1", ParentEntity("p1"), 1L))
            db.getDirectoryTypeDao().insertEpisodeDownload(MyEpisodeDownloadsEntity("s1", "p1", EpisodeEntity(songId = "s1", name = "First")))
        }
        AppSession.audioList.add(episode("s1", "First"))
        // A failure at position 0 leads to s1 being stored with its duration of 90, which is the
        // pair the wait below looks for.
        NextPageErrorHandler(service, 0)(ErrorBody(errorMessage = "no more"))
        // The progress is stored on an IO thread and then posted to the main thread.
        repeat(100) { if (AppSession.optionFlow.value == null) { Thread.sleep(20); idle() } }
        assertEquals(Pair("s1", 90), AppSession.optionFlow.value)
        // The singleton is closed and cleared so that later tests build their own database.
        db.close()
        EightDatabase.instance = null
    }
}
