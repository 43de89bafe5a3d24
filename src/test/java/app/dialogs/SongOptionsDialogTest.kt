package app.dialogs

import testsupport.Screens
import testsupport.SignedIn
import testsupport.await
import org.junit.Rule
import android.os.Looper.getMainLooper
import com.network.eight.R
import com.network.eight.model.AudioData
import com.network.eight.ui.home.HomeActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The options sheet of an artist's song, as HomeActivity opens it. */
@RunWith(RobolectricTestRunner::class)
class SongOptionsDialogTest {

    @get:Rule
    val signedIn = SignedIn()

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun likingASongFromTheSheetReachesTheServer() {
        val activity = Screens.home()
        activity.showSongOptions(AudioData("e4", "The Final Over", isLiked = false))
        shadowOf(getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("songOptionsTag") as SongOptionsDialog
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click debounce
        sheet.requireView().findViewById<android.view.View>(R.id.song_options_left_item).performClick()

        val liked = { shadowOf(context).broadcastIntents.lastOrNull { it.action == "songLikeStateChanged" } }
        await { liked() != null }
        assertEquals(listOf("e4", true, 1), liked()!!.run { listOf(getStringExtra("id"), getBooleanExtra("arg1", false), getIntExtra("data", 0)) })
    }
}
