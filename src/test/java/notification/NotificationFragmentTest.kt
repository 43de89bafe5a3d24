package notification

import testsupport.Screens
import testsupport.SignedIn
import org.junit.Rule
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NotificationFragmentTest {

    @get:Rule
    val signedIn = SignedIn()

    private fun texts(view: View, into: MutableList<String> = ArrayList()): List<String> {
        if (view.isShown) {
            if (view is TextView && view.text.isNotBlank()) into += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), into)
        }
        return into
    }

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
