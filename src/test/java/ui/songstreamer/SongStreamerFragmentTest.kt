package ui.songstreamer

import testsupport.Screens
import testsupport.SignedIn
import testsupport.await
import testsupport.awaitValue
import testsupport.texts
import testsupport.touch
import android.Manifest
import android.net.ConnectivityManager
import android.os.Looper.getMainLooper
import app.api.service.AudioService
import app.api.service.RetrofitProvider
import app.core.ContentSource
import app.core.PermissionStatus
import app.core.StreamType
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.network.eight.R
import com.network.eight.database.EightDatabase
import app.callbacks.ContentInfoFragment
import com.network.eight.model.AudioData
import com.network.eight.model.Banners
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.SongDataClicked
import com.network.eight.ui.home.HomeActivity
import com.network.eight.services.SongPlayerService
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The player as HomeActivity opens it for a clicked episode, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class SongStreamerFragmentTest {

    /**
     * Set anew in setUp for each test, after the rule has signed u1 in.
     */
    private lateinit var activity: HomeActivity

    /**
     * The service whose player holds the queue that the playback tests assert on.
     */
    private lateinit var service: SongPlayerService

    /** [seconds] of silence (an 8 kHz A-law WAV): the player plays it on its own clock, as no decoder is there. */
    private fun silence(id: String, seconds: Int = 60): String {
        // Builds a 44-byte RIFF header: the RIFF size is 36 plus the data size, then a 16-byte fmt
        // chunk with format code 6 (A-law), one channel, 8000 Hz, 8000 bytes per second, block
        // align 1 and 8 bits. For 60 seconds the data is 480,000 bytes and the buffer is 480,044.
        val wav = ByteBuffer.allocate(44 + seconds * 8000).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + seconds * 8000)
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(6).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
            .put("data".toByteArray()).putInt(seconds * 8000)
        return File.createTempFile("episode-$id", ".wav").apply { deleteOnExit(); writeBytes(wav.array()) }.toURI().toString()
    }

    /** Two episodes of a free show. */
    private val clicked = SongDataClicked(
        arrayListOf(AudioData("e1", "Episode One", audio = silence("e1"), duration = 90, banner2 = "file:///none/s1.png", bannerSquare = Banners(md = "file:///none/s1.png")),
            AudioData("e2", "Episode Two", audio = silence("e2"), duration = 90, banner2 = "file:///none/s1.png", bannerSquare = Banners(md = "file:///none/s1.png"))),
        "Monsoon Stories", 0, "s1", null, StreamType.Series, ContentSource.HOME, "FREE", null, null, null, false, 2)

    @get:Rule
    val signedIn = SignedIn()

    @Before
    fun setUp() {
        service = Screens.playerService()
        activity = Screens.home()
    }

    /** An episode as the back end answers it, with its likes and whether the caller likes it. */
    private fun episode(id: String) = RetrofitProvider().createRetrofit("https://api.example/").create(AudioService::class.java).getPublishedContentDetail(id).blockingGet()

    /**
     * Idles the looper first so that fragment transactions posted by playSongData or the close
     * button are committed. It gives null when no player is in the container.
     */
    private fun streamer(): SongStreamerFragment? {
        shadowOf(getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentById(R.id.fcv_home_streamer_container) as SongStreamerFragment?
    }

    /**
     * Only the UI is checked here, so the test does not wait for the media controller.
     */
    @Test
    fun theMiniPlayerShowsTheEpisodeAndSpeedIsBehindThePremiumGate() {
        activity.playSongData(clicked)
        val player = streamer()!!
        // The mini player is expected to show the episode title in descriptionText and the show's
        // name in ratingText.
        assertEquals("Episode One", player.binding.descriptionText.text.toString())
        assertEquals("Monsoon Stories", player.binding.ratingText.text.toString())

        // a free user asking for another speed (in the full player) gets the premium sheet, not the speed list
        touch(player.binding.topBar)
        // The premium sheet is looked for on the activity's manager and the speed list on the
        // fragment's child manager, so both asserts are needed to tell the two outcomes apart.
        touch(player.binding.durationText)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("premiumDialogTag"))
        assertNull(player.childFragmentManager.findFragmentByTag("playbackSpeedOptionsDialog"))
    }

    /** The mini player's bar opens the full player, whose controls each take a finger's tap (native graphics: text has its real height). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun thePlayedEpisodePlaysThroughThePlayerServiceAndItsButtonsAct() {
        // The playback steps below need the activity's media controller connected to the service
        // before the song is handed over.
        await { activity.mediaController != null }
        activity.playSongData(clicked)
        val player = streamer()!!
        // Both clicked episodes must reach the service's queue, in their list order.
        assertEquals(listOf("e1", "e2"), (0 until service.player.mediaItemCount).map { service.player.getMediaItemAt(it).mediaId })

        touch(player.binding.topBar)
        // Waits until the sheet is fully expanded, so that the later taps land on the full
        // player's controls.
        awaitValue { activity.bottomSheetBehavior?.state?.takeIf { it == BottomSheetBehavior.STATE_EXPANDED } }
        touch(player.binding.bookmarkIcon) // play
        awaitValue { service.player.isPlaying.takeIf { it } }
        touch(player.binding.repostIcon) // seek +10 s
        // With 60 s of audio, a 10 s forward seek takes the position from near 0 to at least
        // 10,000 ms.
        awaitValue { service.player.currentPosition.takeIf { it >= 10_000 } }
        touch(player.binding.volumeIcon) // seek -10 s
        // The backward seek brings it under 10,000 ms again.
        awaitValue { service.player.currentPosition.takeIf { it < 10_000 } }
        touch(player.binding.fullscreenIcon) // next
        // Index 1 is e2.
        awaitValue { service.player.currentMediaItemIndex.takeIf { it == 1 } }
        touch(player.binding.playIcon) // previous
        // Previous goes back to e1 and must leave playback running.
        awaitValue { service.player.currentMediaItemIndex.takeIf { it == 0 && service.player.isPlaying } }
        touch(player.binding.bookmarkIcon) // pause
        awaitValue { service.player.isPlaying.takeIf { !it } }
        touch(player.binding.shareButton)
        (player.childFragmentManager.findFragmentByTag("shareDialog") as DialogFragment).dismiss() // the share sheet came up
        touch(player.binding.closeButton)
        // Closing removes the fragment, so streamer() finds nothing.
        assertNull(streamer())
    }

    @Test
    fun tappingThePlayingShowInThePlayerOpensIt() {
        // With parentData the player holds the show as a list item, p1, so the tap can open it
        // without a fetch.
        activity.playSongData(clicked.copy(parentData = PublishedContentListItem("p1", "Rain Talk")))
        val player = streamer()!!
        touch(player.binding.topBar)
        touch(player.binding.card)
        // single() also fails if more than one ContentInfoFragment is open.
        assertTrue(activity.supportFragmentManager.fragments.filterIsInstance<ContentInfoFragment>().single().isSameContent("p1"))
    }

    @Test
    fun aShowKnownByItsIdAloneIsFetchedAndOpenedFromThePlayer() {
        // Only the show id "s1" is passed here, with no parentData.
        activity.playSongData(clicked) // as continue listening and links hand it over: the show's id
        val player = streamer()!!
        // Advances the clock by 1 s so the click is not dropped; performClick is used instead of
        // touch.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click debounce
        player.binding.card.performClick()
        await { activity.supportFragmentManager.fragments.filterIsInstance<ContentInfoFragment>().any { it.isSameContent("s1") } }
    }

    @Test
    fun nextOnTheLastLoadedEpisodeFetchesTheShowsNextPageAndPlaysOn() {
        await { activity.mediaController != null }
        // A single loaded episode with serialNumber 1, so next has to fetch the seeded show's
        // following episode from the back end.
        activity.playSongData(clicked.copy(audioList = arrayListOf(clicked.audioList[0].copy(serialNumber = 1))))
        val player = streamer()!!
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click debounce
        player.binding.fullscreenIcon.performClick() // next
        // Passes once e2 is the current item in the service's player.
        awaitValue { service.player.currentMediaItem?.mediaId?.takeIf { it == "e2" } }
    }

    /** A news episode has no next page to fetch: next on its last item leaves no busy dialog over the player. */
    @Test
    fun nextOnTheLastItemOfAStreamWithoutPagesLeavesNoBusyDialog() {
        await { activity.mediaController != null }
        // A NewsEpisode stream with one item, so next has nothing after it and no page to fetch.
        activity.playSongData(clicked.copy(audioList = arrayListOf(clicked.audioList[0]), streamType = StreamType.NewsEpisode))
        val player = streamer()!!
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click debounce
        player.binding.fullscreenIcon.performClick() // next
        shadowOf(getMainLooper()).idle()
        // The expected value is the Boolean false, so a null loadingDialog also fails the check
        // (null is not false).
        assertEquals(false, player.loadingDialog?.isShowing)
    }

    @Test
    fun aLikeReachesTheBackEndAndASecondTapTakesItBack() {
        activity.playSongData(clicked.copy(audioList = arrayListOf(episode("e1"), episode("e2"))))
        val player = streamer()!!
        val like = player.binding.likeView
        touch(player.binding.topBar)
        touch(like)
        // The count reads "1", and the view being enabled again means the like request has come
        // back.
        await { texts(like) == listOf("1") && like.isEnabled }
        assertEquals(true, episode("e1").isLiked)

        touch(like)
        // With zero likes the view shows no count text.
        await { texts(like).isEmpty() && like.isEnabled }
        assertEquals(0, episode("e1").likes)
    }

    @Test
    fun listeningOfflineIsQueuedInSecondsWhenAnotherEpisodeIsPlayed() {
        // Drops the cached database, so the polled read further down only finds an instance once
        // the app opens one again.
        EightDatabase.instance = null
        await { activity.mediaController != null }
        // A 20-second episode, long enough to cover the 15 s played below.
        activity.playSongData(clicked.copy(audioList = arrayListOf(clicked.audioList[0].copy(audio = silence("e1", 20)))))
        val player = streamer()!!
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click debounce
        player.binding.bookmarkIcon.performClick() // play
        awaitValue { service.player.isPlaying.takeIf { it } }
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        // A capabilities object with no transport and no validated flag leaves the device offline.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        // 15 s of looper clock is 15 s of playback.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15))
        // Switching to another episode ends e1 while the device is offline.
        activity.playSongData(clicked.copy(audioList = arrayListOf(clicked.audioList[1])))
        val queued = awaitValue { runBlocking(Dispatchers.IO) { EightDatabase.instance?.getAnalyticsDao()?.getAllEvents() }?.takeIf { it.isNotEmpty() } }
        // Exactly one queued event is expected: e1 ended with lastPlayedDuration 15, so the 15,000
        // ms played are stored in seconds.
        assertEquals(listOf(Triple("published_content_ended", "e1", 15)), queued.map { Triple(it.eventName, it.contentId, it.lastPlayedDuration) })
    }

    @Test
    fun withoutBluetoothPermissionTheSongWaitsForTheGrant() {
        // Without BLUETOOTH_CONNECT, the song is held back: no player appears and the permission
        // dialog is shown.
        activity.setClickedSong(clicked)
        assertNull(streamer())
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("permissionDialog"))

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        // Granting on the shadow application and then reporting the result to the activity is what
        // lets the held song open.
        activity.onPermissionResult(arrayListOf(Manifest.permission.BLUETOOTH_CONNECT), PermissionStatus.GRANTED)
        assertEquals("Episode One", streamer()!!.binding.descriptionText.text.toString())
    }
}
