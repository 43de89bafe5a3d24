package notification

import testsupport.Screens
import testsupport.SignedIn
import testsupport.texts
import org.junit.Rule
import android.os.Looper.getMainLooper
import org.junit.Test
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
}
