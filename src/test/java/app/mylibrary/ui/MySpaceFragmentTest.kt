package app.mylibrary.ui

import testsupport.Screens
import testsupport.SignedIn
import testsupport.await
import testsupport.onWifi
import testsupport.texts
import testsupport.touch
import org.junit.Rule
import android.Manifest
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.service.AudioService
import app.api.service.RetrofitProvider
import app.callbacks.ContentInfoFragment
import app.core.AppSession
import app.core.EncryptedPrefs
import app.midenex.EpisodesViewModel
import app.ui.downloads.DownloadedEpisodesFragment
import app.ui.downloads.MyDownloadsFragment
import app.ui.downloads.MyDownloadsListFragment
import com.google.gson.JsonParser
import com.network.eight.R
import com.network.eight.database.EightDatabase
import com.network.eight.model.IdRequestBody
import com.network.eight.model.UserEntity
import com.network.eight.model.saveDataToPreference
import com.network.eight.ui.home.HomeActivity
import payment.SubscriptionFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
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

/** My Space as HomeActivity's bottom navigation opens it, against the back-end stand-in, signed in as u1; native graphics, so text takes its real height. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MySpaceFragmentTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val signedIn = SignedIn { seed ->
        // u1 follows s1 and five more shows: one page of five and one more
        for (n in 4..8) seed.getAsJsonArray("shows").add(JsonParser.parseString("""{"id": "s$n", "name": "Show $n"}"""))
        seed.getAsJsonArray("users")[0].asJsonObject.add("subscribed", JsonParser.parseString("""["s1", "s4", "s5", "s6", "s7"]"""))
        // u2's plan ran out at the start of the year
        seed.add("subscriptions", JsonParser.parseString("""[{"id": "p0", "userId": "u2", "basePlanId": "monthly", "paymentGateway": "GOOGLE_PLAY",
            "subscriptionState": "SUBSCRIPTION_STATE_ACTIVE", "expiryTime": "2026-01-01T00:00:00Z"}]"""))
    }

    @Before
    fun setUp() {
        EncryptedPrefs.putBoolean("isUserLoggedIn", true)
        saveDataToPreference(UserEntity(userId = "u1"))
        onWifi()
        EightDatabase.instance = null
        runBlocking(Dispatchers.IO) { EightDatabase.getInstance(app).clearAllTables() }
    }

    @After
    fun tearDown() {
        Screens.closeAll()
        // u2's run-out plan, pushed to the app's shared state, would follow the next test that opens Home
        AppSession.premiumUserPush.value = null
        EightDatabase.instance?.close()
        EightDatabase.instance = null
    }

    /** The shown text view that reads [text]. */
    private fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Home with the My Space tab chosen in the bottom navigation. */
    private fun mySpace(): Pair<HomeActivity, MySpaceFragment> {
        val home = Screens.home()
        home.binding.bnvHomeMenu.selectedItemId = R.id.navigation_mySpace
        var hub: MySpaceFragment? = null
        await { hub = home.supportFragmentManager.findFragmentById(R.id.fcv_home_my_space_container) as MySpaceFragment?; hub?.view != null }
        return home to hub!!
    }

    /** Two of the stand-in's episodes of its show s1, made free, downloaded, put in Room as the show's episode list puts them. */
    private fun downloadTwo() {
        val dao = EightDatabase.getInstance(app).getDirectoryTypeDao()
        val api = RetrofitProvider().createRetrofit("https://api.example/").create(AudioService::class.java)
        val show = api.getPublishedContent("s1").blockingFirst().apply { accessType = "FREE" }
        listOf("e1", "e2").forEachIndexed { i, id ->
            val episode = api.getPublishedContentDetail(id).blockingGet()
            EpisodesViewModel().createEntryToDownload(show, app, episode)
            await { runBlocking(Dispatchers.IO) { dao.getByParentId("s1").size } > i }
        }
    }

    /** Job 49: a free user (no plan) gets no banner; the notification reminder asks for the permission and goes once given. */
    @Test
    fun aFreeUsersHubRemindsOfNotificationsUntilAllowed() {
        val (home, hub) = mySpace()
        await { !hub.binding.shimmerLayout.isShown }
        assertFalse(hub.binding.ivMySpaceSubscriptionBanner.isShown)
        assertTrue(hub.binding.cvMySpaceNotificationReminder.isShown)

        touch(hub.binding.btMySpaceAllowNotificationButton)
        val asked = shadowOf(home).lastRequestedPermission
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions.single())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(0))
        shadowOf(getMainLooper()).idle()
        assertFalse(hub.binding.cvMySpaceNotificationReminder.isShown)
    }

    /** Job 49: a user whose plan ran out gets the subscription banner, and it opens the plans. */
    @Test
    fun anExpiredPlansBannerOpensThePlans() {
        EncryptedPrefs.saveEncrypted("token-u2", "userToken")
        saveDataToPreference(UserEntity(userId = "u2"))
        val (home, hub) = mySpace()
        await { hub.binding.ivMySpaceSubscriptionBanner.isShown }
        touch(hub.binding.ivMySpaceSubscriptionBanner)
        await { home.supportFragmentManager.fragments.any { it is SubscriptionFragment } }
    }

    /** Job 50: the library lists the followed shows five at a time; scrolling to the end brings the next page, whose last row, above the bottom navigation, a finger opens. */
    @Test
    fun theLibraryListsFollowedShowsPageByPage() {
        RetrofitProvider().createRetrofit().create(AudioService::class.java).subscribe(IdRequestBody("s2")).blockingFirst()
        val (home, hub) = mySpace()
        val library = hub.childFragmentManager.findFragmentById(R.id.my_library_container) as MyLibraryFragment
        await { library.myLibraryAdapter.itemCount == 5 }
        assertTrue("Monsoon Stories" in texts(library.binding.recyclerView))

        hub.binding.root.scrollTo(0, hub.binding.root.getChildAt(0).height)
        await { library.myLibraryAdapter.itemCount == 6 }
        assertTrue("Cricket Corner" in texts(home.window.decorView))
        touch(library.binding.recyclerView.let { it.getChildAt(it.childCount - 1) })
        await { home.supportFragmentManager.findFragmentById(R.id.fcv_home_content_list_container) is ContentInfoFragment }
    }

    /** Job 51: a downloaded show is listed, with its episode count, in My Space's downloads and in the full list it opens. */
    @Test
    fun aDownloadedShowIsListedInDownloads() {
        downloadTwo()
        val (home, hub) = mySpace()
        val downloads = hub.childFragmentManager.findFragmentById(R.id.my_downloads_container) as MyDownloadsFragment
        await { texts(downloads.binding.recyclerView).containsAll(listOf("Monsoon Stories", "3")) }

        touch(downloads.binding.headerText)
        await { home.supportFragmentManager.findFragmentById(R.id.fcv_home_fragment_container)?.view?.let { find(it, "Monsoon Stories") } != null }
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.fcv_home_fragment_container) is MyDownloadsListFragment)
    }

    /** Job 52: a downloaded show opens to its downloaded episodes, and a tap on one plays it, the back end out of reach. */
    @Test
    fun aDownloadedShowOpensToItsEpisodesThatPlay() {
        downloadTwo()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val (home, hub) = mySpace()
        val downloads = hub.childFragmentManager.findFragmentById(R.id.my_downloads_container) as MyDownloadsFragment
        await { find(downloads.binding.recyclerView, "Monsoon Stories") != null }
        touch(downloads.binding.recyclerView.getChildAt(0))

        var episodes: DownloadedEpisodesFragment? = null
        await {
            episodes = home.supportFragmentManager.findFragmentById(R.id.fcv_home_fragment_container) as? DownloadedEpisodesFragment
            episodes?.view?.let { find(it, "Wet Platforms") } != null
        }
        assertTrue("The First Rain" in texts(episodes!!.requireView()))
        var row = find(episodes!!.requireView(), "Wet Platforms")!!
        while (row.findViewById<View>(R.id.ivEpisodeItemPlayIcon) == null) row = row.parent as View
        signedIn.backend.stop()
        touch(row.findViewById(R.id.ivEpisodeItemPlayIcon))
        await { home.supportFragmentManager.findFragmentById(R.id.fcv_home_streamer_container)?.view?.let { find(it, "Wet Platforms") } != null }
    }
}
