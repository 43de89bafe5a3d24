/*
 * Feeds one data message to MyFirebaseMessagingService twice, each time from a background thread.
 * It checks that only one row lands in the notification table and that only one notification is
 * posted, whose tap opens HomeActivity carrying that row's id. The token, the saved user and the
 * notification permission are set up before the service is created. The database singleton the
 * service opens is closed and cleared afterwards, so later tests build their own.
 */
package com.network.eight.firebase

import android.Manifest
import android.app.NotificationManager
import android.os.Looper.getMainLooper
import androidx.core.os.bundleOf
import app.core.EncryptedPrefs
import app.model.stats.AppPreferences
import com.google.firebase.messaging.RemoteMessage
import com.network.eight.database.EightDatabase
import com.network.eight.model.UserEntity
import com.network.eight.model.saveDataToPreference
import com.network.eight.ui.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Closing and nulling the singleton stops the next test from reusing this test's database.
        EightDatabase.instance?.close()
        EightDatabase.instance = null
    }

    /**
     * Reads the stationId column of every stored row straight through the open helper, so the
     * count does not depend on any DAO query.
     */
    private fun storedRows() = EightDatabase.instance!!.openHelper.readableDatabase
        .query("SELECT stationId FROM eightNotificationTable").use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }

    @Test
    fun aNewEpisodeMessageIsShownOnceAndOpensHomeWithItsStoredRow() {
        AppPreferences.init(app)
        EncryptedPrefs.saveEncrypted("token-u1", "userToken")
        saveDataToPreference(UserEntity(userId = "u1"))
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // Every value is a string, which is the form FCM data payloads carry.
        val message = RemoteMessage(bundleOf(
            "type" to "0", "id" to "s1", "timeStamp" to "1700000300000", "firstName" to "Meera",
            "name" to "Monsoon Stories", "banner" to "", "isPrivate" to "false"
        ))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // FCM hands messages over off the main thread; the same message comes twice.
        repeat(2) {
            thread { service.onMessageReceived(message) }.join()
            // Waits up to 100 rounds of 20 ms for a notification, idling the main looper each
            // round. On the second pass a notification is already there, so the loop does nothing
            // and the duplicate gets no extra wait.
            repeat(100) { if (notifications.allNotifications.isEmpty()) { Thread.sleep(20); shadowOf(getMainLooper()).idle() } }
        }
        assertEquals(listOf("s1"), storedRows())
        val tap = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, tap.component!!.className)
        // The first row inserted into the fresh table gets row id 1, and that id is what the tap
        // intent carries.
        assertEquals(1L, tap.getLongExtra("id", 0))
    }
}
