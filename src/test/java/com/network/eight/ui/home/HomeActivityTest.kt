package com.network.eight.ui.home

import testsupport.Screens
import testsupport.SignedIn
import testsupport.swipeUp
import testsupport.touch
import testsupport.texts
import testsupport.touch
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Looper.getMainLooper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.api.service.AudioService
import app.api.service.RetrofitProvider
import app.callbacks.ContentInfoFragment
import app.core.AppSession
import app.core.EncryptedPrefs
import app.core.PaymentOptionType
import app.core.PaymentType
import app.dialogs.BusyDialog2
import app.episodes.ViewAllPublishedContentFragment
import app.hero.HeroShowFragment
import app.homeui.ShowsFragment
import app.mylibrary.ui.MySpaceFragment
import app.payment.PaymentMethodSheet
import app.premium.prompt.PremiumLossPromptFragment
import app.trending.TrendingFragment
import com.google.gson.JsonParser
import com.network.eight.R
import com.network.eight.database.EightDatabase
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.UserEntity
import com.network.eight.model.getLoggedInUserData
import com.network.eight.model.saveDataToPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import search.SearchFragment
import java.time.Duration
import java.time.Instant
import java.util.concurrent.CompletableFuture

/** HomeActivity as the launcher opens it for a signed-in, registered user, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    /**
     * u7's monthly plan ran out at the start of the year; u8 cancelled theirs, which runs five more days; the plan has a win-back offer. s4 is a drama
     * like s1. Eleven more podcasts make thirteen in the trending podcasts' view-all list.
     */
    @get:Rule
    val signedIn = SignedIn { seed ->
        seed.getAsJsonArray("users").add(JsonParser.parseString("""{"id": "u7", "firstName": "Asha", "lastName": "Rao", "isRegistered": true, "token": "token-u7"}"""))
        seed.getAsJsonArray("users").add(JsonParser.parseString("""{"id": "u8", "firstName": "Ravi", "isRegistered": true, "token": "token-u8"}"""))
        seed.add("subscriptions", JsonParser.parseString("""[{"id": "p7", "userId": "u7", "basePlanId": "monthly", "paymentGateway": "GOOGLE_PLAY",
            "subscriptionState": "SUBSCRIPTION_STATE_EXPIRED", "userState": "SUBSCRIPTION_EXPIRED", "expiryTime": "2026-01-01T00:00:00Z"},
            {"id": "p8", "userId": "u8", "basePlanId": "monthly", "paymentGateway": "GOOGLE_PLAY", "subscriptionState": "SUBSCRIPTION_STATE_CANCELED",
            "userState": "SUBSCRIPTION_CANCELED", "expiryTime": "${Instant.now().plus(Duration.ofDays(5).plusHours(1))}"}]"""))
        seed.getAsJsonArray("offers").add(JsonParser.parseString("""{"code": "BACK30", "id": "o7", "planId": "monthly", "offerTitle": "Come back for less",
            "offerDescription": "30 off", "offerType": "Exact Amount", "offerValue": 30, "offerVisibility": "PRIVATE", "razorpayOfferId": "", "gplayOfferId": "back30", "winBack": true}"""))
        seed.add("winBackCarousel", JsonParser.parseString("""[{"title": "New drops weekly"}]"""))
        seed.getAsJsonArray("shows").add(JsonParser.parseString("""{"id": "s4", "name": "Paper Trains", "type": "AUDIO_SERIES", "genre": ["drama"]}"""))
        for (n in 10..20) seed.getAsJsonArray("shows").add(JsonParser.parseString("""{"id": "p$n", "name": "Podcast $n", "type": "PODCAST", "streams": $n}"""))
    }
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        AppSession.premiumUserPush.value = null
    }

    /** Signs [userId] in as login leaves it, and starts Home as LaunchViewModel.routeAfterLogin does. */
    private fun launch(userId: String = "u1", advertiseId: String = "ad-1"): HomeActivity {
        EncryptedPrefs.saveEncrypted("token-$userId", "userToken")
        EncryptedPrefs.saveEncrypted(userId, "userId")
        EncryptedPrefs.saveEncrypted(advertiseId, "advertiseId")
        EncryptedPrefs.putBoolean("isUserLoggedIn", true)
        EncryptedPrefs.putBoolean("isUserRegistered", true)
        saveDataToPreference(UserEntity(userId = userId, firstName = "Asha"))
        return Screens.home(Intent(context, HomeActivity::class.java))
    }

    /** Runs the main looper until the condition holds: the requests answer on other threads. */
    private fun await(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not met")
    }

    /** A tap, at least 600 ms after the last one (the app's clicks drop quicker repeats). */
    private fun tap(view: View) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700))
        view.performClick()
    }

    private fun HomeActivity.shows() = supportFragmentManager.findFragmentById(R.id.fcv_home_shows_container) as ShowsFragment

    @Test
    fun bottomNavigationSwitchesScreensAndTheHeaderFollowsTheUser() {
        val activity = launch(advertiseId = "ad-blocked")
        val binding = activity.binding
        assertTrue(binding.fcvHomeShowsContainer.isShown)
        assertEquals("A", binding.avatarView.binding.caption.text.toString())

        val tabs = listOf(
            Triple(R.id.navigation_search, binding.fcvHomeSearchContainer, SearchFragment::class.java),
            Triple(R.id.navigation_trending, binding.fcvHomeTrendingContainer, TrendingFragment::class.java),
            Triple(R.id.navigation_mySpace, binding.fcvHomeMySpaceContainer, MySpaceFragment::class.java),
        )
        for ((tab, container, screen) in tabs) {
            touch(binding.bnvHomeMenu.findViewById(tab))
            assertTrue(container.isShown)
            assertFalse(binding.fcvHomeShowsContainer.isShown)
            assertTrue(screen.isInstance(activity.supportFragmentManager.findFragmentById(container.id)))
        }
        touch(binding.bnvHomeMenu.findViewById(R.id.navigation_shows))
        assertTrue(binding.fcvHomeShowsContainer.isShown && !binding.fcvHomeMySpaceContainer.isShown)

        // The notification badge follows the user's Firestore count; 100 or more reads 99+.
        val notifications = AppSession.firestore.collection("in_app_notifications").document("u1")
        notifications.set(mapOf("count" to 3))
        await { binding.tvBadgeCount.isShown }
        assertEquals("3", binding.tvBadgeCount.text.toString())
        notifications.set(mapOf("count" to 250))
        await { binding.tvBadgeCount.text.toString() == "99+" }
        notifications.set(mapOf("count" to 0))
        await { !binding.tvBadgeCount.isShown }

        // A device listed as blocked gets the blocked message.
        AppSession.firestore.collection("blocked_users").document("ad-blocked").set(mapOf("blocked" to true))
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(activity.getString(R.string.message_user_blocked)))
    }

    @Test
    fun theShowsTabListsTheServersSectionsAndCachesContinueListening() {
        val shows = launch().shows()
        val list = shows.getBinding().recyclerList
        await { (list.adapter?.itemCount ?: 0) > 0 && texts(list).contains("Featured shows") }
        assertTrue(texts(list).contains("Trending podcasts"))
        // u1 was last listening to s2; the list is kept in Room for offline use.
        val dao = EightDatabase.getInstance(context).getCategoryDao()
        val cached = { CompletableFuture.supplyAsync { dao.getAll().map { it.id } }.get() }
        await { cached().isNotEmpty() }
        assertEquals(listOf("s2"), cached())

        // its cell's play badge, a swipe up the feed away, plays it
        swipeUp(shows.requireActivity(), 200)
        touch(list.findViewById(R.id.badgeIcon))
        await { (shows.requireActivity() as HomeActivity).isStreamingNow() }
    }

    /** Job 12: a view-all section's link opens its whole list over the home screen, ten at a time. */
    @Test
    fun aViewAllSectionOpensItsWholeListPageByPage() {
        val activity = launch()
        val links = ArrayList<View>()
        await { activity.shows().getBinding().recyclerList.findViewsWithText(links, activity.getString(R.string.text_see_all), View.FIND_VIEWS_WITH_TEXT); links.isNotEmpty() }
        tap(links.single())
        shadowOf(getMainLooper()).idle()
        val viewAll = activity.supportFragmentManager.findFragmentById(R.id.fcv_home_view_all_container) as ViewAllPublishedContentFragment
        assertTrue(texts(viewAll.requireView()).contains("Trending podcasts"))
        await { viewAll.contentAdapter.itemCount == 10 }

        // The screen shows a few of their posters; scrolling to the end brings the rest.
        viewAll.requireView().findViewById<RecyclerView>(R.id.rv_view_all_list).scrollBy(0, 10000)
        await { viewAll.contentAdapter.itemCount == 13 }

        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(getMainLooper()).idle()
        assertFalse(activity.binding.fcvHomeViewAllContainer.isShown)
    }

    @Test
    fun theHerosSubscribeButtonFollowsTheShow() {
        val hero = launch("u2").shows().childFragmentManager.findFragmentById(R.id.fcv_shows_hero_container) as HeroShowFragment
        await { (hero.heroAdapter?.itemCount ?: 0) > 0 }
        val api = RetrofitProvider().createRetrofit("https://api-1.service.example/").create(AudioService::class.java)
        val heroId = hero.heroAdapter!!.getIdAt(hero.binding.pager.currentItem)!!
        assertFalse(api.checkRecordSubscribed(heroId).blockingFirst().isSubscribed)

        tap(hero.binding.ibHeroShowItemSubscribe)
        await { hero.subscriptionVm.isSubscribed && hero.binding.ibHeroShowItemSubscribe.isShown }
        assertTrue(api.checkRecordSubscribed(heroId).blockingFirst().isSubscribed)

        tap(hero.binding.ibHeroShowItemSubscribe)
        await { !hero.subscriptionVm.isSubscribed && hero.binding.ibHeroShowItemSubscribe.isShown }
        assertFalse(api.checkRecordSubscribed(heroId).blockingFirst().isSubscribed)
    }

    /**
     * Native graphics: with the legacy shadows a font resource's Typeface takes its weight (400) for
     * its style once fonts load, and the premium prompt's charge text (a StyleSpan of that style) can't be laid out.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anExpiredUserSeesTheWinBackOfferUntilTheTimerAndThenThePremiumPrompt() {
        val activity = launch("u7")
        // onResume's user-state requests have answered: the profile and the win-back push.
        await { getLoggedInUserData()?.lastName == "Rao" && activity.shows().getBinding().includedHeader.root.isShown }
        val offer = activity.binding.clHomeStickyOfferLayout
        assertFalse(offer.isShown)

        activity.binding.bnvHomeMenu.selectedItemId = R.id.navigation_search
        shadowOf(getMainLooper()).idle()
        assertTrue(offer.isShown)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertFalse(offer.isShown)
        assertNull(activity.supportFragmentManager.findFragmentByTag("premiumDialogTag"))
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("premiumDialogTag"))
    }

    /**
     * Job 60: an expired user's Shows header offers to reactivate; its prompt shows the win-back offer and the ways
     * to pay, and Buy with PhonePe (on the device) opens PhonePe; its close icon closes it.
     */
    @Test
    fun anExpiredUserReactivatesFromTheShowsHeaderIntoTheWinBackOffer() {
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = PaymentType.PHONEPE.packageName })
        val activity = launch("u7")
        val header = activity.shows().getBinding().includedHeader
        await { header.root.isShown }
        assertEquals(activity.getString(R.string.reactivate), header.btPremiumLossItem.text.toString())

        // the header's button, a swipe up the feed away
        swipeUp(activity, 200)
        touch(header.btPremiumLossItem)
        shadowOf(getMainLooper()).idle()
        val prompt = activity.shows().childFragmentManager.findFragmentByTag("premiumLossPrompt") as PremiumLossPromptFragment
        assertEquals(activity.getString(R.string.premium_win_back_greeting, "Asha"), prompt.binding.offerDescriptionText.text.toString())
        assertEquals("Come back for less", prompt.binding.planSubtitleText.text.toString())
        assertEquals("Come back for less", prompt.binding.offerTitleText.text.toString())
        assertEquals("69", prompt.binding.layoutPremiumLossPromptPlanInfo.cHeaderText.text.toString())
        assertEquals(1, prompt.binding.winBackList.adapter!!.itemCount)
        assertTrue(prompt.binding.llPremiumLossPromptPaymentLayout.isShown)
        await { (prompt.binding.paymentSpinner.adapter?.count ?: 0) > 0 }
        assertEquals(PaymentType.PHONEPE, prompt.binding.paymentSpinner.selectedItem)
        touch(prompt.binding.btPremiumLossPromptBuy)
        var redirect: Intent? = null
        await { shadowOf(activity).nextStartedActivity?.also { redirect = it } != null }
        assertEquals(PaymentType.PHONEPE.packageName, redirect!!.`package`)
        touch(prompt.binding.ibPremiumLossPromptCloseIcon)
        assertNull(activity.shows().childFragmentManager.findFragmentByTag("premiumLossPrompt"))
    }

    /** The Shows header's Reactivate, a swipe up the feed away, opens the win-back prompt. */
    private fun openWinBackPrompt(userId: String): PremiumLossPromptFragment {
        val activity = launch(userId)
        val header = activity.shows().getBinding().includedHeader
        await { header.root.isShown }
        swipeUp(activity, 200)
        touch(header.btPremiumLossItem)
        shadowOf(getMainLooper()).idle()
        val prompt = activity.shows().childFragmentManager.findFragmentByTag("premiumLossPrompt") as PremiumLossPromptFragment
        return prompt
    }

    /**
     * Job 60: Buy with a UPI app (Google Pay, on the device and taking UPI links) creates the Razorpay subscription and
     * hands the payment to the gateway, which refuses it; the prompt's loading goes.
     */
    @Test
    fun anExpiredUsersBuyWithAUpiAppGoesToTheGateway() {
        val gpay = ComponentName(PaymentType.GPAY.packageName!!, "${PaymentType.GPAY.packageName}.Pay")
        shadowOf(context.packageManager).addActivityIfNotPresent(gpay)
        shadowOf(context.packageManager).addIntentFilterForActivity(gpay,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("upi") })
        val prompt = openWinBackPrompt("u7")
        await { (prompt.binding.paymentSpinner.adapter?.count ?: 0) > 0 }
        prompt.binding.paymentSpinner.setSelection(PaymentType.GPAY.ordinal)
        // The gateway's answers from here on (observing hands over the last one at once).
        val answers = ArrayList<PaymentOptionType>()
        val gateway = Observer<PaymentOptionType> { answers += it }
        AppSession.itemFlow.observeForever(gateway)
        answers.clear()
        touch(prompt.binding.btPremiumLossPromptBuy)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3))
        await { answers.isNotEmpty() }
        AppSession.itemFlow.removeObserver(gateway)
        assertEquals(listOf(PaymentOptionType.FAILURE), answers)
        assertTrue(ShadowDialog.getShownDialogs().none { it is BusyDialog2 && it.isShowing })
    }

    /** Job 60: Google Play, in the other methods' sheet of the prompt's Card, takes the win-back offer to Play, which the stand-in finds unpaid. */
    @Test
    fun anExpiredUsersGooglePlayTakesTheOfferToPlay() {
        val prompt = openWinBackPrompt("u7")
        await { (prompt.binding.paymentSpinner.adapter?.count ?: 0) > 0 }
        prompt.binding.paymentSpinner.setSelection(PaymentType.CARD.ordinal)
        touch(prompt.binding.btPremiumLossPromptBuy)
        await { prompt.childFragmentManager.fragments.any { it is PaymentMethodSheet && it.view != null } }
        touch(prompt.childFragmentManager.fragments.filterIsInstance<PaymentMethodSheet>().first().requireView().findViewById(R.id.cl_container))
        await { ShadowDialog.getLatestDialog()?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString() == "No paid purchase found for this plan" }
    }

    /** Job 60: a cancelled user's plan still runs, so the prompt offers to save the offer and counts the plan's days left. */
    @Test
    fun aCancelledUsersPromptCountsThePlansDaysLeft() {
        val prompt = openWinBackPrompt("u8")
        assertTrue(prompt.binding.btPremiumLossPromptSaveOffer.isShown)
        assertEquals("5 Days Left", prompt.binding.tvPremiumLossPromptDaysLeft.text.toString())
    }

    @Test
    fun backOnAShowOffersRecommendationsAtMostOnceInFiveMinutes() {
        val activity = launch()
        activity.onContentItemClick(PublishedContentListItem("s1", "Monsoon Stories", type = "AUDIO_SERIES", contentType = "PUBLISH_RECORD"))
        shadowOf(getMainLooper()).idle()
        val detail = activity.supportFragmentManager.findFragmentById(R.id.fcv_home_content_list_container) as ContentInfoFragment
        // The show's recommendations load with its detail.
        await { detail.getBackPressVm().backPressItem != null }

        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(getMainLooper()).idle()
        val sheet = detail.childFragmentManager.findFragmentByTag("backPressDialog") as DialogFragment
        assertTrue(texts(sheet.dialog!!.window!!.decorView).contains("More like Monsoon Stories"))
        assertTrue(activity.binding.fcvHomeContentListContainer.isShown)
        assertTrue(EncryptedPrefs.getLong("recommendationShownTimeStamp") > 0)

        sheet.dismiss()
        shadowOf(getMainLooper()).idle()
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(getMainLooper()).idle()
        assertFalse(activity.binding.fcvHomeContentListContainer.isShown)
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.fcv_home_content_list_container))
    }
}
