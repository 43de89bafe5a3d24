/*
 * Opens ArtistDetailFragment and IndieRadioListFragment in HomeActivity on seeded data. The tests
 * check follow state, paging across a recreate, offline handling, about text and sharing, row
 * options and playback, and the path back from the player's card to the artist. The open helper
 * returns only after the view, the follow status and the first songs are loaded, so tests start
 * from a settled page. Many steps advance the main looper a second before a click, and the
 * playback tests grant BLUETOOTH_CONNECT before the first song starts.
 */
package app.ui2

import testsupport.Screens
import testsupport.SignedIn
import testsupport.await
import testsupport.awaitValue
import testsupport.texts
import testsupport.touch
import android.content.Intent
import org.junit.Rule
import android.Manifest
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.view.View
import app.dialogs.SongOptionsDialog
import com.network.eight.R
import com.google.gson.JsonParser
import app.core.ContentSource
import app.core.EncryptedPrefs
import com.network.eight.ui.home.HomeActivity
import ui.songstreamer.SongStreamerFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.net.ConnectivityManager

/** The artist profile and the indie radio list (its rows' options and taps), opened in HomeActivity as the player's taps open them, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class ArtistDetailFragmentTest {

    /**
     * The block adds eleven songs, r0 to r10, for artist a3 under show s2. It then gives every
     * episode, seeded or added, an audio URL built from its songId and a banner2 picture.
     */
    @get:Rule
    val signedIn = SignedIn { seed ->
        // a3's songs fill two pages of 15
        repeat(11) { seed.getAsJsonArray("episodes").add(JsonParser.parseString("""{"songId": "r$it", "showId": "s2", "artistId": "a3", "name": "Rain Note $it"}""")) }
        // songs to play: each has its audio and its picture
        seed.getAsJsonArray("episodes").forEach { it.asJsonObject.apply { addProperty("audio", "https://cdn.example/${get("songId").asString}.mp3"); addProperty("banner2", "https://img.example/s.png") } }
    }

    @Before
    fun setUp() {
        // Stores u1 under the userId key before any screen opens.
        EncryptedPrefs.saveEncrypted("u1", "userId")
    }

    private fun open(activity: HomeActivity, artistId: String) = ArtistDetailFragment().apply {
        arguments = Bundle().apply {
            putString("userId", artistId)
            putSerializable("type", ContentSource.PLAYLIST)
        }
        activity.showFragment(this, false)
        // Returns only once all three are loaded, so a caller can click or count at once; an
        // offline open would never pass this wait, which is why the offline test builds the
        // fragment itself.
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

        // A new fragment instance loads the follow status again, so the selection here comes from
        // the server rather than the old view.
        val again = open(activity, "a2")
        assertEquals(true, again.binding.firstButton.isSelected)
    }

    @Test
    fun theArtistsNextPageComesAtTheListsEndAndAllPagesStayWhenTheScreenIsMadeAgain() {
        val activity = Screens.home()
        val artist = open(activity, "a3")
        // 15 is the first page; the scroll below runs far past the end to ask for the next page,
        // which adds one song.
        assertEquals(15, artist.songAdapter.itemCount)
        artist.binding.list.scrollBy(0, 100_000)
        await { artist.songAdapter.itemCount == 16 }

        // a turn of the device: the page is made again from the songs already loaded
        val again = Screens.recreate(activity)
        // Looks in the recreated activity's container for a new ArtistDetailFragment that has a
        // view and all 16 songs.
        await { (again.supportFragmentManager.findFragmentById(R.id.fcv_home_content_list_container) as? ArtistDetailFragment)?.takeIf { it.view != null }?.songAdapter?.itemCount == 16 }
    }

    /** Offline, the artist page says so: its busy dialog and song loader go. */
    @Test
    fun offlineTheArtistPageSaysSoAndLeavesNoBusyDialog() {
        val activity = Screens.home()
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        // Empty NetworkCapabilities on the active network make the device look offline to the app.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        // Built by hand instead of with open, whose wait for songs would never end offline.
        val artist = ArtistDetailFragment().apply {
            arguments = Bundle().apply { putString("userId", "a2"); putSerializable("type", ContentSource.PLAYLIST) }
            activity.showFragment(this, false)
        }
        await { artist.view != null && artist.binding.footerText.isShown }
        assertEquals(activity.getString(R.string.offline_check_connection), artist.binding.footerText.text.toString())
        // The busy dialog must no longer be showing once the offline message is up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(artist.binding.animation.isShown)
    }

    @Test
    fun theArtistsAboutAndSongsMoodsShowAndSharingSendsTheArtistsLink() {
        val activity = Screens.home()
        val artist = open(activity, "a1")
        // Waits until the about text and the songs' moods, joined with a middle dot, appear among
        // the page's texts.
        await { texts(artist.requireView()).containsAll(listOf("Indie folk from Pune", "calm · drama")) }

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click debounce
        artist.binding.leftIcon.performClick()
        // The share goes out as an activity intent; its EXTRA_TEXT must carry the artist's name
        // and a1's link.
        val sent = awaitValue { shadowOf(activity).nextStartedActivity }
        assertEquals("Listen to Meera Iyer on Eight: https://app.share.example/artist/a1", sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun theIndieRadioListsTheIndieArtistsSongs() {
        val activity = Screens.home()
        val radio = IndieRadioListFragment().apply { arguments = Bundle().apply { putSerializable("type", ContentSource.PLAYLIST) } }
        activity.showFragment(radio, false)
        await { radio.view != null && radio.indieListVm.pagingHelper?.getAudioList()?.isNotEmpty() == true }
        // Sorted, so the check does not depend on the order in which pages arrive; six songs are
        // expected.
        assertEquals(listOf("e1", "e2", "e3", "e4", "e5", "e6"), radio.indieListVm.pagingHelper!!.getAudioList().map { it.songId }.sorted())

        // a row's more icon opens the song's options
        val row = radio.binding.list.getChildAt(0)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click debounce
        row.findViewById<View>(R.id.audio_item_iv_audio_item_more_icon).performClick()
        await { radio.childFragmentManager.findFragmentByTag("songOptionsTag") is SongOptionsDialog }

        // a tap on the row plays its song
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        row.performClick()
        // The first row is taken to hold the list's first song, whose name must then show in the
        // player.
        val song = radio.indieListVm.pagingHelper!!.getAudioList()[0].name
        await { activity.supportFragmentManager.findFragmentById(R.id.fcv_home_streamer_container)?.view?.let { song in texts(it) } == true }
    }

    @Test
    fun aSongPlayedFromTheArtistsPageOpensTheArtistFromThePlayer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val activity = Screens.home()
        val artist = open(activity, "a1")
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click debounce
        artist.binding.list.getChildAt(0).performClick()
        val player = awaitValue { activity.supportFragmentManager.findFragmentById(R.id.fcv_home_streamer_container) as SongStreamerFragment? }

        // another page over the artist's, then the player's parent card
        activity.showFragment(IndieRadioListFragment().apply { arguments = Bundle().apply { putSerializable("type", ContentSource.PLAYLIST) } }, false)
        // The radio list now covers the artist page; the card tap must bring a1's page back to the
        // top.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        player.binding.card.performClick()
        await { (activity.supportFragmentManager.findFragmentById(R.id.fcv_home_content_list_container) as? ArtistDetailFragment)?.artistDetailVm?.artistId == "a1" }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theArtistsLastSongPlaysByAFingerWithThePlayerUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val activity = Screens.home()
        val artist = open(activity, "a1")
        // A touch event rather than performClick, with native graphics, so the row must really be
        // under the finger.
        touch(artist.binding.list.getChildAt(0))
        val player = awaitValue { activity.supportFragmentManager.findFragmentById(R.id.fcv_home_streamer_container) as SongStreamerFragment? }
        await { "The First Rain" in texts(player.requireView()) }

        // the room at the list's end is as tall as the mini player shows, and the last row takes a finger
        val list = artist.binding.list
        // The list's bottom padding must cover the distance from the player's top to the window's
        // bottom: with a 1920 px window and the player at y 1700, at least 220 px.
        assertTrue(list.paddingBottom >= activity.window.decorView.height - IntArray(2).also { player.requireView().getLocationInWindow(it) }[1])
        // The last row's holder must exist and take a touch while the player is up.
        touch(list.findViewHolderForAdapterPosition(artist.songAdapter.itemCount - 1)!!.itemView)
        await { "Paper Boats" in texts(player.requireView()) }
    }
}
