package notification

import testsupport.Screens
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.service.RetrofitProvider
import app.core.EncryptedPrefs
import app.model.stats.AppPreferences
import backend.EightBackend
import com.network.eight.ui.home.HomeActivity
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NotificationFragmentTest {

    private val backend = EightBackend()

    @Before
    fun setUp() {
        AppPreferences.init(RuntimeEnvironment.getApplication())
        System.setProperty(RetrofitProvider.BACKEND_PROPERTY, "http://127.0.0.1:${backend.start(0)}/")
        EncryptedPrefs.saveEncrypted("token-u1", "userToken")
        EncryptedPrefs.putBoolean2("isUserRegistered", true)
    }

    @After
    fun tearDown() {
        Screens.closeAll()
        backend.stop()
        System.clearProperty(RetrofitProvider.BACKEND_PROPERTY)
    }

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
