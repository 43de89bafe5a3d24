/*
 * Starts StationPlayerService with a LiveStation owned by the signed-in user u1 and checks the
 * text of its foreground notification. It then sends a removedUser broadcast for u2 and checks
 * that the service rebroadcasts it as a streamerScreen intent whose action extra is removedUser
 * and whose data extra is u2.
 */
package com.network.eight.services

import android.app.Notification
import android.content.Intent
import android.os.Looper.getMainLooper
import app.core.EncryptedPrefs
import app.model.stats.AppPreferences
import com.network.eight.model.LiveStation
import com.network.eight.model.Owner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StationPlayerServiceTest {

    /** Job 75: the host's station runs in the foreground, and a removed user is passed on to the streamer screen. */
    @Test
    fun hostStationRunsAndForwardsStationEvents() {
        val app = RuntimeEnvironment.getApplication()
        AppPreferences.init(app)
        // The stored user id matches the station owner's id, which is what makes this the host's
        // station.
        EncryptedPrefs.saveEncrypted("u1", "userId")
        val station = LiveStation(stationId = "st1", name = "Morning Raga", owner = Owner(ownerId = "u1"))
        val service = Robolectric.buildService(StationPlayerService::class.java, Intent().putExtra("data", station))
            .create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("You are live on Morning Raga", notification.extras.getString(Notification.EXTRA_TEXT))

        // setPackage limits the broadcast to the app itself, and idling the main looper then
        // delivers it.
        app.sendBroadcast(Intent("removedUser").setPackage(app.packageName).putExtra("data", "u2"))
        shadowOf(getMainLooper()).idle()
        val forwarded = shadowOf(app).broadcastIntents.last { it.action == "streamerScreen" }
        assertEquals(listOf("removedUser", "u2"), listOf(forwarded.getStringExtra("action"), forwarded.getStringExtra("data")))
    }
}
