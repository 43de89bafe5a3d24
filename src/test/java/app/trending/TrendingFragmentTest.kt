package app.trending

import testsupport.Screens
import android.os.Looper.getMainLooper
import android.view.MotionEvent
import app.api.service.RetrofitProvider
import app.core.EncryptedPrefs
import app.model.stats.AppPreferences
import backend.EightBackend
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.network.eight.R
import com.network.eight.ui.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Trending tab of HomeActivity against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class TrendingFragmentTest {

    private val backend = EightBackend()

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        AppPreferences.init(context)
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("eight").setApiKey("key").build())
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

    private fun await(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("no answer")
    }

    @Test
    fun theTabListsTheClipsAndASwipeMovesToTheNext() {
        val activity = Screens.home()
        activity.binding.bnvHomeMenu.selectedItemId = R.id.navigation_trending
        shadowOf(getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fcv_home_trending_container) as TrendingFragment
        await { (fragment.adapter?.items?.size ?: 0) > 0 }
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 500f, 0)
        val up = MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100f, 100f, 0)
        SwipeGestureListener(fragment).onFling(down, up, 0f, -2000f)
        shadowOf(getMainLooper()).idle()
        assertEquals(1, fragment.binding.pager.currentItem)
    }
}
