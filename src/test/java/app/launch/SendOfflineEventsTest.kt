/*
 * Checks that an ended event stored while the device is offline stays in the analytics table, and
 * is sent once the device is back online. The test turns Mixpanel's offline mode on and clears the
 * shared Kinesis map. It then stores one event offline and sends, then goes online and sends
 * again. Afterwards the table must be empty, and the all-events-prod stream must hold one
 * published_content_ended record and one tuned_out record for e1. setOnline and kinesis are the
 * switches and probes for these steps.
 */
package app.launch

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import aws.sdk.kotlin.services.kinesis.KinesisClient
import com.mixpanel.android.mpmetrics.MPConfig
import com.network.eight.database.entity.OfflineAnalyticsEventsEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import player.audio.insertOfflineAnalytics
import viewModel.HomeViewModel
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SendOfflineEventsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Offline is a capabilities set with no transport. Online adds Wi-Fi. Both are applied to the
     * active network.
     */
    private fun setOnline(online: Boolean) {
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** The content ids of the records put to Kinesis under this event name. */
    private fun kinesis(event: String) = synchronized(KinesisClient.streams) {
        // Reads the list under the same lock the test clears it with. Each record's bytes are
        // parsed as JSON, then filtered by event name outside the lock.
        KinesisClient.streams["all-events-prod"].orEmpty().map { JSONObject(String(it.data!!)) }
    }.filter { it.getString("event") == event }.map { it.getJSONObject("properties").getString("content_name_id") }

    @Test
    fun endedEventKeptOfflineIsSentOnceBackOnline() {
        // Mixpanel would post its own queue to its server on flush: keep it offline.
        MPConfig.getInstance(app).setOfflineMode { true }
        // the in-memory stream outlives a test: the players of earlier tests put their own events
        synchronized(KinesisClient.streams) { KinesisClient.streams.clear() }
        val viewModel = HomeViewModel(app)
        // The check uses the same database as the view model, so it sees exactly the rows the send
        // removes.
        val dao = viewModel.database.getAnalyticsDao()
        setOnline(false)
        runBlocking {
            insertOfflineAnalytics(app, OfflineAnalyticsEventsEntity(
                eventName = "published_content_ended", contentId = "e1", contentName = "Episode 1",
                contentType = "Series", parentName = "Show", totalDuration = 200,
                lastPlayedDuration = 130, reason = "SongChanged"))
        }
        // While offline the send keeps the row, and the next assert expects e1 still stored.
        runBlocking(Dispatchers.IO) { sendOfflineEventsCoroutine(viewModel) }
        assertEquals(listOf("e1"), runBlocking(Dispatchers.IO) { dao.getAllEvents() }.map { it.contentId })

        setOnline(true)
        runBlocking(Dispatchers.IO) { sendOfflineEventsCoroutine(viewModel) }
        // Once online, the send empties the table, but the puts to Kinesis may still be running.
        assertEquals(0, runBlocking(Dispatchers.IO) { dao.getAllEvents() }.size)
        // Puts run on IO coroutines; a put on a closed or missing client is retried from the main looper.
        val deadline = System.currentTimeMillis() + 10_000
        while ((kinesis("published_content_ended").isEmpty() || kinesis("tuned_out").isEmpty()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(50)
        }
        // Exactly one record per event name, so the single stored event was sent once and not
        // repeated.
        assertEquals(listOf("e1"), kinesis("published_content_ended"))
        assertEquals(listOf("e1"), kinesis("tuned_out"))
    }
}
