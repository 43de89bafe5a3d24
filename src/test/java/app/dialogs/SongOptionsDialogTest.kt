/*
 * Opens the song options sheet through HomeActivity and clicks its two items. The left item likes
 * the song, which shows up as a songLikeStateChanged broadcast. The right item starts an activity
 * whose text holds the song's name. Each test idles the looper so the sheet is added, finds the
 * sheet by its tag, then advances one second before clicking so the click is not dropped by the
 * debounce.
 */
package app.dialogs

import testsupport.Screens
import testsupport.SignedIn
import testsupport.await
import testsupport.awaitValue
import testsupport.texts
import org.junit.Rule
import android.os.Looper.getMainLooper
import com.network.eight.R
import com.network.eight.model.AudioData
import com.network.eight.model.Banners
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
        // The song starts unliked, so a click on the left item should turn the like on.
        activity.showSongOptions(AudioData("e4", "The Final Over", isLiked = false))
        shadowOf(getMainLooper()).idle()
        // The cast fails the test if the tag is missing or holds another kind of fragment.
        val sheet = activity.supportFragmentManager.findFragmentByTag("songOptionsTag") as SongOptionsDialog
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click debounce
        sheet.requireView().findViewById<android.view.View>(R.id.song_options_left_item).performClick()

        // Searches the recorded broadcasts again on each call, so await can keep polling until the
        // server's reply has led to a broadcast.
        val liked = { shadowOf(context).broadcastIntents.lastOrNull { it.action == "songLikeStateChanged" } }
        await { liked() != null }
        // All three extras are checked together: the song id, the liked flag now true, and 1 under
        // data.
        assertEquals(listOf("e4", true, 1), liked()!!.run { listOf(getStringExtra("id"), getBooleanExtra("arg1", false), getIntExtra("data", 0)) })
    }

    @Test
    fun theSheetsShareItemSharesTheSongsLink() {
        val activity = Screens.home()
        activity.showSongOptions(AudioData("e4", "The Final Over", bannerSquare = Banners(md = "https://img.example/e4.png")))
        shadowOf(getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("songOptionsTag") as SongOptionsDialog
        val share = sheet.requireView().findViewById<android.view.View>(R.id.song_options_right_item)
        // The item's only text is the share label, which shows this is the share item and not the
        // like item.
        assertEquals(listOf(context.getString(R.string.share)), texts(share))
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click debounce
        share.performClick()

        // Polls until the activity has recorded a started intent; that intent's text must hold the
        // song's name.
        val sent = awaitValue { shadowOf(activity).nextStartedActivity }
        assertEquals(true, sent.getStringExtra(android.content.Intent.EXTRA_TEXT)!!.contains("The Final Over"))
    }
}
