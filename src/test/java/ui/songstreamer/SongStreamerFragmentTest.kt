package ui.songstreamer

import testsupport.Screens
import android.Manifest
import android.os.Looper.getMainLooper
import app.core.ContentSource
import app.core.PermissionStatus
import app.core.StreamType
import app.model.stats.AppPreferences
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.network.eight.R
import com.network.eight.model.AudioData
import com.network.eight.model.SongDataClicked
import com.network.eight.ui.home.HomeActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The player as HomeActivity opens it for a clicked episode. */
@RunWith(RobolectricTestRunner::class)
class SongStreamerFragmentTest {

    @After
    fun closeScreens() = Screens.closeAll()

    private lateinit var activity: HomeActivity

    /** Two episodes of a free show; the audio is a placeholder that is never decoded. */
    private val clicked = SongDataClicked(
        arrayListOf(AudioData("e1", "Episode One", audio = "file:///none/e1.mp3", duration = 90, banner2 = "file:///none/s1.png"),
            AudioData("e2", "Episode Two", audio = "file:///none/e2.mp3", duration = 90, banner2 = "file:///none/s1.png")),
        "Monsoon Stories", 0, "s1", null, StreamType.Series, ContentSource.HOME, "FREE", null, null, null, false, 2)

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        AppPreferences.init(context)
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("eight").setApiKey("key").build())
        activity = Screens.home()
    }

    private fun streamer(): SongStreamerFragment? {
        shadowOf(getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentById(R.id.fcv_home_streamer_container) as SongStreamerFragment?
    }

    @Test
    fun theMiniPlayerShowsTheEpisodeAndSpeedIsBehindThePremiumGate() {
        activity.playSongData(clicked)
        val player = streamer()!!
        assertEquals("Episode One", player.binding.descriptionText.text.toString())
        assertEquals("Monsoon Stories", player.binding.subtitleText.text.toString())

        // a free user asking for another speed gets the premium sheet, not the speed list
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click debounce
        player.binding.durationText.performClick()
        shadowOf(getMainLooper()).idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("premiumDialogTag"))
        assertNull(player.childFragmentManager.findFragmentByTag("playbackSpeedOptionsDialog"))
    }

    @Test
    fun withoutBluetoothPermissionTheSongWaitsForTheGrant() {
        activity.setClickedSong(clicked)
        assertNull(streamer())
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("permissionDialog"))

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        activity.onPermissionResult(arrayListOf(Manifest.permission.BLUETOOTH_CONNECT), PermissionStatus.GRANTED)
        assertEquals("Episode One", streamer()!!.binding.descriptionText.text.toString())
    }
}
