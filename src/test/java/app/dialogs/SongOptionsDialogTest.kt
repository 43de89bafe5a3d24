package app.dialogs

import testsupport.Screens
import android.os.Looper.getMainLooper
import app.api.service.RetrofitProvider
import app.core.EncryptedPrefs
import app.model.stats.AppPreferences
import backend.EightBackend
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.network.eight.R
import com.network.eight.model.AudioData
import com.network.eight.ui.home.HomeActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The options sheet of an artist's song, as HomeActivity opens it. */
@RunWith(RobolectricTestRunner::class)
class SongOptionsDialogTest {

    private val backend = EightBackend()
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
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

    @Test
    fun likingASongFromTheSheetReachesTheServer() {
        val activity = Screens.home()
        activity.showSongOptions(AudioData("e4", "The Final Over", isLiked = false))
        shadowOf(getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("songOptionsTag") as SongOptionsDialog
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click debounce
        sheet.requireView().findViewById<android.view.View>(R.id.song_options_left_item).performClick()

        val liked = { shadowOf(context).broadcastIntents.lastOrNull { it.action == "songLikeStateChanged" } }
        repeat(500) { if (liked() == null) { Thread.sleep(10); shadowOf(getMainLooper()).idle() } }
        assertEquals(listOf("e4", true, 1), liked()!!.run { listOf(getStringExtra("id"), getBooleanExtra("arg1", false), getIntExtra("data", 0)) })
    }
}
