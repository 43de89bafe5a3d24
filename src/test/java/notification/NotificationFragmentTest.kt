package notification

import testsupport.Screens
import testsupport.SignedIn
import testsupport.texts
import testsupport.touch
import app.api.service.UserService
import com.network.eight.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import com.network.eight.model.UserEntity
import com.network.eight.model.saveDataToPreference
import org.junit.Rule
import android.os.Looper.getMainLooper
import android.view.MotionEvent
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

    /** The new-episode notice is about a3, whom u1 doesn't follow. */
    @get:Rule
    val signedIn = SignedIn { seed -> seed.getAsJsonArray("notifications")[0].asJsonObject.getAsJsonObject("user").addProperty("userId", "a3") }

    /** The bell shows for a user whose data login saved. */
    @Before
    fun setUp() = saveDataToPreference(UserEntity(userId = "u1", firstName = "Asha"))

    /** The bell lists the notices over the feed, which a tap beside them doesn't reach; a notice's Follow, after the app was in the background, follows its user and marks the row; back closes the list. */
    @Test
    fun theBellListsTheUsersNotifications() {
        val activity = Screens.home()
        touch(activity.binding.ivHomeNotificationIcon)
        val fragment = { activity.supportFragmentManager.fragments.filterIsInstance<NotificationFragment>().single() }
        val listed = { fragment().notificationAdapter.items.map { it.message.text } }
        val shown = { runCatching { await { runCatching(listed).getOrNull() == listOf("A new episode of Monsoon Stories is out") && fragment().binding.list.childCount == 1 } }
            .onFailure { throw AssertionError("listed: ${runCatching(listed)}; screen: ${texts(activity.window.decorView)}") } }
        shown()
        Screens.stopAndStart(activity)
        shown()

        touch(fragment().binding.list.findViewById(R.id.bt_notification_item_action_button))
        val users = RetrofitProvider().createRetrofit("https://api.service.example/").create(UserService::class.java)
        await { users.getFollowing("u1", 20, null).blockingGet().items.any { it.userId == "a3" } }
        await { fragment().notificationAdapter.items[0].user.isFollowing == true }
        // the strip beside the back icon is the centre's own: a tap there opens nothing of the feed beneath
        val root = activity.window.decorView
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { root.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, root.width - 10f, 10f, 0)) }
        shadowOf(getMainLooper()).idle()
        assertFalse(activity.binding.fcvHomeContentListContainer.isShown)
        touch(fragment().binding.ibNotificationBackIcon)
        assertTrue(activity.supportFragmentManager.fragments.none { it is NotificationFragment })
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
        touch(activity.binding.ivHomeNotificationIcon)
        val list = { activity.supportFragmentManager.fragments.filterIsInstance<NotificationFragment>().singleOrNull()?.binding?.list }
        await { list()?.let { texts(it).any { "Vikram started following you" in it } } == true }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        list()!!.getChildAt(0).performClick()
        await { activity.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().any { it.arguments?.getString("userId") == "u2" } }
    }
}
