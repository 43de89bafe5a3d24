package notification

import testsupport.Screens
import testsupport.SignedIn
import testsupport.texts
import org.junit.Rule
import android.os.Looper.getMainLooper
import app.profile.ProfileFragment
import app.api.service.RetrofitProvider
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Test
import testsupport.await
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NotificationFragmentTest {

    @get:Rule
    val signedIn = SignedIn()

    @Test
    fun theBellListsTheUsersNotifications() {
        val activity = Screens.home()
        // Taps within 600 ms of the start are dropped as repeats (DebouncedClickListener).
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.binding.ivHomeNotificationIcon.performClick()
        val listed = { activity.supportFragmentManager.fragments.filterIsInstance<NotificationFragment>().single().notificationAdapter.items.map { it.message.text } }
        repeat(300) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50))
            if (runCatching(listed).getOrNull() == listOf("A new episode of Monsoon Stories is out")) return
            Thread.sleep(10)
        }
        throw AssertionError("listed: ${runCatching(listed)}; screen: ${texts(activity.window.decorView)}")
    }

    /** Job 55: u2 follows u1; u1's list shows the notice, and its tap opens u2's profile. */
    @Test
    fun aFollowNoticeOpensTheFollowersProfile() {
        (URL(System.getProperty(RetrofitProvider.BACKEND_PROPERTY) + "api.service.example/users/follow").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true
            setRequestProperty("Authorization", "Bearer token-u2"); setRequestProperty("Content-Type", "application/json")
            outputStream.use { it.write("""{"id": "u1"}""".toByteArray()) }
            check(responseCode == 200)
        }
        val activity = Screens.home()
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.binding.ivHomeNotificationIcon.performClick()
        val list = { activity.supportFragmentManager.fragments.filterIsInstance<NotificationFragment>().singleOrNull()?.binding?.list }
        await { list()?.let { texts(it).any { "Vikram started following you" in it } } == true }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        list()!!.getChildAt(0).performClick()
        await { activity.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().any { it.arguments?.getString("userId") == "u2" } }
    }
}
