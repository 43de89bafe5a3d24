/*
 * Robolectric tests that open a show's detail in HomeActivity, signed in as u1, against a back end
 * seeded by the SignedIn rule. setUp logs the user in and clears the shared database and the
 * download singletons, and tearDown closes the screens and the database. open fetches a show and
 * clicks it as the home list does. tap and touchAction act as a user would, and awaitTexts polls
 * the visible texts until a check passes. The tests cover episodes and their order, cast, comments
 * and replies, rating, sharing, and downloads for free and paid users.
 */
package app.callbacks

import testsupport.Screens
import testsupport.SignedIn
import testsupport.await
import testsupport.awaitValue
import testsupport.onWifi
import testsupport.swipeUp
import testsupport.texts
import testsupport.touch
import org.junit.Rule
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import comments.CommentsBottomSheet
import androidx.viewpager2.widget.ViewPager2
import app.api.service.AudioService
import app.api.service.RetrofitProvider
import app.core.EncryptedPrefs
import app.review.ContentRatingBottomSheet
import app.share.ui.ShareBottomSheet
import app.share.ui.ShareTemplateFragment
import androidx.media3.exoplayer.offline.DownloadService
import app.api.service.SubscriptionService
import com.network.eight.model.GooglePlaySubscriptionRequest
import com.network.eight.model.isUserPremium
import com.network.eight.ui.songStreamer.offlineDownloads.OfflineAudioDownloadService
import java.util.concurrent.CompletableFuture
import com.google.gson.JsonParser
import app.core.DeepLinkType
import app.core.SortOrder
import com.network.eight.R
import com.network.eight.database.EightDatabase
import com.network.eight.model.UserEntity
import com.network.eight.model.saveDataToPreference
import com.network.eight.ui.home.HomeActivity
import com.network.eight.ui.home.publishedContent.SingleDetailFragment
import network.ApiClient
import org.junit.After
import payment.SubscriptionFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.util.ReflectionHelpers
import app.download.DownloadUtil
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The show detail as HomeActivity opens it from a content click, against the back-end stand-in, signed in as u1. */
@RunWith(RobolectricTestRunner::class)
class ContentInfoFragmentTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val signedIn = SignedIn { seed ->
        // s1 is rated, and a drama show beside it
        seed.getAsJsonArray("shows")[0].asJsonObject.addProperty("allowRating", true)
        // s4's drama genre is what the More like this test expects to find beside s1.
        seed.getAsJsonArray("shows").add(JsonParser.parseString("""{"id": "s4", "name": "Rain Letters", "genre": ["drama"]}"""))
        // a single song: its published item and its audio share the id
        seed.getAsJsonArray("shows").add(JsonParser.parseString("""{"id": "m1", "name": "Rain Raga", "type": "AUDIO"}"""))
        // The episode's name differs from the show's, so the deep-link test can tell that the song
        // itself was shown.
        seed.getAsJsonArray("episodes").add(JsonParser.parseString("""{"songId": "m1", "showId": "m1", "name": "Rain Raga (live)", "audio": "https://cdn.example/m1.mp3"}"""))
        // a show whose one episode has 3700 s left after five minutes heard
        seed.getAsJsonArray("shows").add(JsonParser.parseString("""{"id": "s5", "name": "Long Nights", "type": "AUDIO_SERIES", "contentType": "PUBLISH_RECORD"}"""))
        seed.getAsJsonArray("episodes").add(JsonParser.parseString("""{"songId": "e9", "showId": "s5", "name": "The Long Night", "serialNumber": 1, "duration": 4000, "audioProgressData": {"listenedDuration": 300}}"""))
    }

    @Before
    fun setUp() {
        // The login flag and u1's profile are stored before any screen opens.
        EncryptedPrefs.putBoolean("isUserLoggedIn", true)
        saveDataToPreference(UserEntity(userId = "u1"))
        onWifi()
        // Clearing the singleton makes HomeViewModel build a new database for this test.
        EightDatabase.instance = null
        // the app's download manager is one per process, made with the app and files of the test that first asked
        listOf("downloadManager", "downloadTracker", "dataSourceFactory").forEach { ReflectionHelpers.setStaticField(DownloadUtil::class.java, it, null) }
    }

    @After
    fun tearDown() {
        Screens.closeAll()
        // Closed and cleared, so the next test does not reuse this test's database.
        EightDatabase.instance?.close()
        EightDatabase.instance = null
    }

    /** HomeActivity opens the stand-in's show [id] as a content click does. */
    private fun open(id: String): Pair<HomeActivity, ContentInfoFragment> {
        // blockingFirst waits for the show from the same API service the app uses.
        val show = RetrofitProvider().createRetrofit("https://api.example/").create(AudioService::class.java)
            .getPublishedContent(id).blockingFirst()
        val home = Screens.home()
        // The fetched item goes through the same entry point as a tap in a list.
        home.onContentItemClick(show)
        var detail: ContentInfoFragment? = null
        // Passes only once the content container holds a ContentInfoFragment whose view exists.
        await { detail = home.supportFragmentManager.findFragmentById(R.id.fcv_home_content_list_container) as? ContentInfoFragment; detail?.view != null }
        return home to detail!!
    }

    /** Taps as a user does, after the debounce time of the last tap. */
    private fun tap(view: View) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        // performClick returns true only when a click listener is set, so the assertion fails on a
        // view that has no listener.
        assertTrue(view.performClick())
    }

    /** Taps the show's action [id] (comments, rate, share) as a finger does, after swipes up while their row is below the screen. */
    private fun touchAction(home: HomeActivity, id: Int) {
        val view = home.findViewById<View>(id)
        // The view's bottom edge in window coordinates, compared with the decor view's height.
        val bottom = { IntArray(2).also { view.getLocationInWindow(it) }[1] + view.height }
        // At most five swipes; if the view is still below the screen after that, it is touched
        // anyway.
        repeat(5) { if (bottom() > home.window.decorView.height) swipeUp(home, 100) }
        touch(view)
    }

    /** The shown text view that reads [text]. */
    private fun find(view: View, text: String): View? = when {
        // isShown also checks every ancestor, so whole hidden subtrees are skipped.
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        // Depth-first in child order, so the first visible match wins.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Texts shown on the screen, or the check's failure with them. */
    private fun awaitTexts(home: HomeActivity, check: (List<String>) -> Boolean): List<String> {
        var shown = emptyList<String>()
        // A timeout is replaced by an AssertionError listing the texts read last, so a failure
        // shows what the screen held.
        runCatching { await { shown = texts(home.window.decorView); check(shown) } }.onFailure { throw AssertionError("shown: $shown") }
        return shown
    }

    /**
     * Only the three s1 episode titles are kept, in screen order, so other texts do not affect the
     * order checks.
     */
    private fun episodes(home: HomeActivity) = awaitTexts(home) { "Wet Platforms" in it }
        .filter { it in listOf("The First Rain", "Wet Platforms", "Paper Boats") }

    @Test
    fun aContentLinkToASingleSongOpensItsDetail() {
        val home = Screens.home(Intent(app, HomeActivity::class.java)
            .putExtra("deepLinkType", DeepLinkType.CONTENT).putExtra("deepLinkData", "m1"))
        // The content deep link to m1 opens SingleDetailFragment, not ContentInfoFragment.
        await { home.supportFragmentManager.findFragmentById(R.id.fcv_home_content_list_container) is SingleDetailFragment }
        awaitTexts(home) { "Rain Raga (live)" in it }
    }

    @Test
    fun aShowOpensWithItsEpisodesInTheChosenOrder() {
        val (home, detail) = open("s1")
        val tabs = detail.getBinding().tlPublishedContentInfo
        // The tab indexes used below follow this order: 1 is Cast and 2 is More like this.
        assertEquals(listOf("Episodes", "Cast", "More like this"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertTrue("Monsoon Stories" in awaitTexts(home) { "Monsoon Stories" in it })
        // Two comments are seeded on s1, as the comment-list tests below show.
        assertEquals("2", home.findViewById<TextView>(R.id.tvPublishedContentInfoCommentCount).text.toString())
        assertEquals(listOf("The First Rain", "Wet Platforms", "Paper Boats"), episodes(home))

        // The selection index is the enum's ordinal, which assumes the spinner lists the orders in
        // enum order.
        home.findViewById<Spinner>(R.id.spinnerResolution).setSelection(SortOrder.DESC.ordinal)
        await { episodes(home).first() == "Paper Boats" }
        assertEquals(listOf("Paper Boats", "Wet Platforms", "The First Rain"), episodes(home))
    }

    @Test
    fun anEpisodeWithOverAnHourLeftTellsAllItsMinutes() {
        val (home, _) = open("s5")
        // 4000 minus 300 heard leaves 3700 s, which shows as 61 whole minutes (61.67 rounded
        // down), not as hours.
        awaitTexts(home) { "61 min left" in it }
    }

    @Test
    fun theCastTabListsTheShowsParticipants() {
        val (home, detail) = open("s1")
        detail.getBinding().tlPublishedContentInfo.getTabAt(1)!!.select()
        // Both names are matched as substrings, because a row's text may hold more than the name.
        val shown = awaitTexts(home) { shown -> shown.any { "Meera" in it } && shown.any { "Asha" in it } }
        // job 19: u1 follows a1 (Meera), not a2
        assertEquals(listOf("Following", "Follow"), shown.filter { it == "Following" || it == "Follow" })
    }

    @Test
    fun thePostedCommentJoinsTheShowsComments() {
        val (home, _) = open("s1")
        touchAction(home, R.id.ibPublishedContentInfoComment)
        awaitTexts(home) { "Loved the first episode" in it }
        // A blank message is sent first; the saved list at the end shows that it added nothing.
        home.findViewById<EditText>(R.id.et_comments_message).setText("  ")
        tap(home.findViewById(R.id.ib_comments_send_comment))
        home.findViewById<EditText>(R.id.et_comments_message).setText("Heard it twice")
        tap(home.findViewById(R.id.ib_comments_send_comment))
        awaitTexts(home) { "Heard it twice" in it }
        // Read straight from the API, so the check does not depend on what the screen shows.
        val saved = ApiClient.getApiService().getComments("s1", null, 15, null).blockingGet().items.map { it.message }
        // The new comment is listed before the two seeded ones.
        assertEquals(listOf("Heard it twice", "More please!", "Loved the first episode"), saved)
    }

    @Test
    fun aCommentTapOpensItsReplies() {
        val (home, _) = open("s1")
        touchAction(home, R.id.ibPublishedContentInfoComment)
        awaitTexts(home) { "Loved the first episode" in it }
        var row = find(home.window.decorView, "Loved the first episode")!!
        // Climbs from the text to the row that is a direct child of the comment list.
        while ((row.parent as View).id != R.id.rv_comments_comment) row = row.parent as View
        tap(row)
        awaitTexts(home) { "Same here" in it }
    }

    /** Job 22: u1's own comment, then u1's reply in another thread, are deleted from their options. */
    @Test
    fun theUsersOwnCommentAndReplyAreDeleted() {
        // These tests store u1 as the encrypted userId on top of setUp's saved profile.
        EncryptedPrefs.saveEncrypted("u1", "userId")
        val (home, _) = open("s1")
        touchAction(home, R.id.ibPublishedContentInfoComment)
        awaitTexts(home) { "More please!" in it }
        deleteFromOptions(home, "More please!")
        // Both conditions together show that the list was reloaded, not merely emptied.
        awaitTexts(home) { "More please!" !in it && "Loved the first episode" in it }

        var row = find(home.window.decorView, "Loved the first episode")!!
        while ((row.parent as View).id != R.id.rv_comments_comment) row = row.parent as View
        tap(row)
        awaitTexts(home) { "Same here" in it }
        deleteFromOptions(home, "Same here")
        awaitTexts(home) { "Same here" !in it }
        val api = ApiClient.getApiService()
        assertEquals(listOf("Loved the first episode"), api.getComments("s1", null, 15, null).blockingGet().items.map { it.message })
        // The c1 thread no longer holds the deleted reply.
        assertTrue(api.getComments("c1", null, 15, null).blockingGet().items.isEmpty())
    }

    /** A comment's options sheet left open while the screen is made again (a turn of the device) is made again with it. */
    @Test
    fun openCommentOptionsComeBackWhenTheScreenIsMadeAgain() {
        EncryptedPrefs.saveEncrypted("u1", "userId")
        val (home, _) = open("s1")
        touchAction(home, R.id.ibPublishedContentInfoComment)
        awaitTexts(home) { "More please!" in it }
        openOptions(home, "More please!")
        await { ShadowDialog.getLatestDialog()?.isShowing == true }

        val again = Screens.recreate(home)
        // Gathers fragments at every depth, because the sheet may be a child of another fragment.
        fun all(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
        await { all(again.supportFragmentManager.fragments).any { it is CommentsBottomSheet } }
    }

    /** Taps the options of the comment reading [text]. */
    private fun openOptions(home: HomeActivity, text: String) {
        var row = find(home.window.decorView, text)!!
        // Climbs until an ancestor holds the options button, which means the comment's row was
        // reached.
        while (row.findViewById<View>(R.id.ib_item_comment_options) == null) row = row.parent as View
        tap(row.findViewById(R.id.ib_item_comment_options))
    }

    /** Taps the options of the comment reading [text], then Delete in the sheet they open. */
    private fun deleteFromOptions(home: HomeActivity, text: String) {
        openOptions(home, text)
        var option: View? = null
        // Polls the latest dialog, since the sheet's window appears only after the tap is handled.
        await { option = ShadowDialog.getLatestDialog()?.window?.decorView?.let { find(it, "Delete") }; option != null }
        // Climbs to the list's direct child, the option row, which receives the click.
        while (option!!.parent !is RecyclerView) option = option!!.parent as View
        tap(option!!)
    }

    @Test
    fun moreLikeThisListsShowsOfTheSameGenre() {
        val (home, detail) = open("s1")
        detail.getBinding().tlPublishedContentInfo.getTabAt(2)!!.select()
        awaitTexts(home) { "Rain Letters" in it }
    }

    /** Jobs 16, 71-73: a show's Share opens the sheet: "More" hands the show's short link on, "Stories" opens the templates over the show, whose Share starts a story. */
    @Test
    fun aShowsShareHandsOnItsShortLinkAndItsTemplatesShareAStory() {
        val (home, detail) = open("s1")
        touchAction(home, R.id.lavPublishedContentInfoShare)
        shadowOf(getMainLooper()).idle()
        val sheet = detail.childFragmentManager.findFragmentByTag("shareDialog") as ShareBottomSheet
        val list = sheet.mainBinding.list
        // Measured and laid out by hand so that the list has its first two children to tap.
        list.measure(0, 0); list.layout(0, 0, 1080, 1000)
        tap(list.getChildAt(0))
        shadowOf(getMainLooper()).idle()
        // The first row put the show's short link into the share button's content.
        assertEquals("https://app.share.example/s1", sheet.mainBinding.shareButton.shareContent!!.contentUrl.toString())
        tap(list.getChildAt(1))
        await { detail.childFragmentManager.findFragmentById(R.id.fcvPublishedContentInfoChildContainer) is ShareTemplateFragment }
        assertTrue(detail.getBinding().fcvPublishedContentInfoChildContainer.isShown)
        // the seeded templates fill the page; its Share starts the Instagram story of the template shown
        val page = detail.childFragmentManager.findFragmentById(R.id.fcvPublishedContentInfoChildContainer)!!.requireView()
        // Three pages are the number of templates seeded.
        await { page.findViewById<ViewPager2>(R.id.pager_screen_pager).adapter?.itemCount == 3 }
        tap(page.findViewById(R.id.pager_screen_share_button))
        // nextStartedActivity removes each intent it returns, so other started activities are
        // passed over while polling.
        val story = awaitValue { shadowOf(home).nextStartedActivity?.takeIf { it.action == "com.instagram.share.ADD_TO_STORY" } }
        assertEquals("com.instagram.android", story.`package`)
    }

    @Test
    fun aRatingIsSentAndKeptWithTheShow() {
        val (home, detail) = open("s1")
        touchAction(home, R.id.ibPublishedContentInfoRate)
        shadowOf(getMainLooper()).idle()
        val sheet = detail.childFragmentManager.findFragmentByTag("contentRatingTag") as ContentRatingBottomSheet
        sheet.binding.ratingBar.rating = 4f
        tap(sheet.binding.button)
        // The send is asynchronous, so the test waits for the view model's item to hold the
        // rating.
        await { detail.contentInfoVm.item?.userRating == 4 }
        val show = RetrofitProvider().createRetrofit().create(AudioService::class.java).getPublishedContent("s1").blockingFirst()
        // Fetched again from the API to show that the server kept the rating.
        assertEquals(4, show.review)

        // opened again, the sheet shows the rating given; its close icon closes it; a failed send is told
        touchAction(home, R.id.ibPublishedContentInfoRate)
        shadowOf(getMainLooper()).idle()
        val again = detail.childFragmentManager.findFragmentByTag("contentRatingTag") as ContentRatingBottomSheet
        // The reopened sheet is a new instance yet shows the rating given.
        assertEquals(4f, again.binding.ratingBar.rating)
        tap(again.binding.icon)
        await { detail.childFragmentManager.findFragmentByTag("contentRatingTag") == null }
        touchAction(home, R.id.ibPublishedContentInfoRate)
        shadowOf(getMainLooper()).idle()
        // With the back end stopped, the next send fails.
        signedIn.backend.stop()
        tap((detail.childFragmentManager.findFragmentByTag("contentRatingTag") as ContentRatingBottomSheet).binding.button)
        await { ShadowToast.getTextOfLatestToast() == app.getString(R.string.no_internet) }
    }

    @Test
    fun aFreeUsersEpisodeDownloadMeetsThePlans() {
        val (home, _) = open("s1")
        episodes(home)
        // The first episode's download icon; for a free user it opens the plans.
        tap(home.findViewById(R.id.ivEpisodeItemDownloadIcon))
        await { home.supportFragmentManager.findFragmentById(R.id.fcv_home_content_list_container) is SubscriptionFragment }
    }

    /**
     * Job 53: a user made paid on the stand-in downloads an episode: the download service gets it and Room keeps it under its show.
     * Job 52: the download completes from the stand-in's audio, and the row's control then offers to cancel it.
     */
    @Test
    fun aPaidUsersEpisodeDownloadIsAddedToDownloads() {
        signedIn.backend.recordPaidPurchase("u1", "monthly")
        // The purchase is recorded on the back end and then reported through the subscription API,
        // so u1 becomes paid.
        RetrofitProvider().createRetrofit("https://api.subscriptions.example/prod/").create(SubscriptionService::class.java)
            .createGooglePlaySubscription(GooglePlaySubscriptionRequest("af", null, 99f, basePlanId = "monthly")).blockingGet()
        val (home, _) = open("s1")
        episodes(home)
        // Waits until the app itself counts u1 as premium before tapping download.
        await { isUserPremium() }
        tap(home.findViewById(R.id.ivEpisodeItemDownloadIcon))

        var started: Intent? = null
        // Polls the services started by the app; the first one is expected to be the download
        // service.
        await { started = shadowOf(app).nextStartedService; started != null }
        assertEquals(OfflineAudioDownloadService::class.java.name, started!!.component!!.className)
        assertEquals(DownloadService.ACTION_ADD_DOWNLOAD, started!!.action)
        val dao = EightDatabase.getInstance(app).getDirectoryTypeDao()
        // The DAO call runs off the main thread and the test blocks on its result.
        await { CompletableFuture.supplyAsync { dao.getByParentId("s1").map { it.episodeId } }.get() == listOf("e1") }

        // Runs one start command with the captured intent, so the download actually runs in the
        // test.
        Robolectric.buildService(OfflineAudioDownloadService::class.java, started).create().startCommand(0, 1)
        val icon = home.findViewById<ImageView>(R.id.ivEpisodeItemDownloadIcon)
        // The icon switches to the offline pin once the download has completed.
        await { shadowOf(icon.drawable).createdFromResId == R.drawable.ic_offline_pin }
        tap(icon)
        // The popup must offer the cancel item and nothing else.
        await { shadowOf(app).latestPopupWindow?.contentView?.let { texts(it) } == listOf(app.getString(R.string.cancel_download)) }
    }

    /** Job 56: a free user tapping a locked episode meets the plans, and nothing plays. */
    @Test
    fun aFreeUsersLockedEpisodeMeetsThePlans() {
        val (home, _) = open("s1")
        episodes(home)
        tap(home.findViewById(R.id.ivEpisodeItemPlayIcon))
        await { home.supportFragmentManager.findFragmentById(R.id.fcv_home_content_list_container) is SubscriptionFragment }
        // Nothing may have started streaming after the locked tap.
        assertFalse(home.isStreamingNow())
    }
}
