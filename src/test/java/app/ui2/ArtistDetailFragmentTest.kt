package app.ui2

import testsupport.Screens
import android.os.Bundle
import android.os.Looper.getMainLooper
import app.api.service.RetrofitProvider
import app.core.ContentSource
import app.core.EncryptedPrefs
import app.model.stats.AppPreferences
import backend.EightBackend
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.network.eight.ui.home.HomeActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The artist profile and the indie radio list, opened in HomeActivity as the player's taps open them, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class ArtistDetailFragmentTest {

    private val backend = EightBackend()

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        AppPreferences.init(context)
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("eight").setApiKey("key").build())
        System.setProperty(RetrofitProvider.BACKEND_PROPERTY, "http://127.0.0.1:${backend.start(0)}/")
        EncryptedPrefs.saveEncrypted("token-u1", "userToken")
        EncryptedPrefs.saveEncrypted("u1", "userId")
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

    private fun open(activity: HomeActivity, artistId: String) = ArtistDetailFragment().apply {
        arguments = Bundle().apply {
            putString("userId", artistId)
            putSerializable("type", ContentSource.PLAYLIST)
        }
        activity.showFragment(this, false)
        await { view != null && artistDetailVm.followStatusData.value != null && songAdapter.getAudioList().isNotEmpty() }
    }

    @Test
    fun followingAnArtistShowsAsFollowedAfterAReload() {
        val activity = Screens.home()
        val first = open(activity, "a2")
        assertEquals("Kabir Das", first.binding.titleText.text.toString())
        assertFalse(first.binding.firstButton.isSelected)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click debounce
        first.binding.firstButton.performClick()
        await { first.binding.firstButton.isSelected }

        val again = open(activity, "a2")
        assertEquals(true, again.binding.firstButton.isSelected)
    }

    @Test
    fun theIndieRadioListsTheIndieArtistsSongs() {
        val activity = Screens.home()
        val radio = IndieRadioListFragment().apply { arguments = Bundle().apply { putSerializable("type", ContentSource.PLAYLIST) } }
        activity.showFragment(radio, false)
        await { radio.view != null && radio.indieListVm.pagingHelper?.getAudioList()?.isNotEmpty() == true }
        assertEquals(listOf("e1", "e2", "e3", "e4", "e5", "e6"), radio.indieListVm.pagingHelper!!.getAudioList().map { it.songId }.sorted())
    }
}
