/*
 * Exercises the app's repository classes against a local EightBackend that each test starts on a
 * free port and points RetrofitProvider at through a system property. Each repository call gets
 * the same keep lambda as both its success and its error callback, so whichever one fires stores
 * its argument in result. awaitResult then pumps the main looper until that value appears, and
 * clears it, so two calls in one test can be awaited one after the other. Setup signs in before
 * each test, and teardown stops the server and clears the property.
 */
package com.network.eight.api

import android.app.Application
import android.os.Looper.getMainLooper
import app.api.service.RetrofitProvider
import app.api.service.SubscriptionService
import app.api.service.UserService
import app.callbacks4.ApiErrorHandler
import app.callbacks4.CommentLoader
import app.callbacks4.CommentNotificationApi
import app.callbacks4.ContentApi
import app.callbacks4.LastEvaluatedKeyFetcher
import app.callbacks4.SongApi
import app.callbacks4.SubscriptionRepository
import app.callbacks4.UserApi
import app.core.ContentType
import app.core.EncryptedPrefs
import app.core.PaymentGateway
import app.model.stats.AppPreferences
import backend.EightBackend
import com.network.eight.database.entity.ContentCommentNotificationDetailRequest
import com.network.eight.database.entity.ContentCommentNotificationDetailResponse
import com.network.eight.model.AudioData
import com.network.eight.model.CheckSubscriptionResponse
import com.network.eight.model.CommentsResponse
import com.network.eight.model.ErrorBody
import com.network.eight.model.GeneralResponse
import com.network.eight.model.GooglePlaySubscriptionRequest
import com.network.eight.model.IdRequestBody
import com.network.eight.model.LastEvaluatedKey
import com.network.eight.model.RegisterRequestBody
import com.network.eight.model.SubscriptionItem
import com.network.eight.model.SubscriptionListItem
import com.network.eight.model.TelveLixListResponse
import com.network.eight.model.UserSubscriptionInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's repositories (app.callbacks4) against the back-end stand-in, results on the main looper. */
@RunWith(RobolectricTestRunner::class)
class RepositoryTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own
     * EightBackend object.
     */
    private val backend = EightBackend()
    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * Holds the latest callback argument until awaitResult takes it. Because keep serves as both
     * callbacks, a test tells success from error only by the type it casts the value to.
     */
    private var result: Any? = null
    private val keep: (Any?) -> Unit = { result = it }

    @Before
    fun setUp() {
        AppPreferences.init(context)
        // start(0) binds any free port and returns it. The property is set before any repository
        // or Retrofit client is built in a test.
        System.setProperty(RetrofitProvider.BACKEND_PROPERTY, "http://127.0.0.1:${backend.start(0)}/")
        // Every test starts as user u1, registered. Tests that need another token or flag
        // overwrite these values.
        signIn("token-u1")
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(RetrofitProvider.BACKEND_PROPERTY)
    }

    private fun signIn(token: String) {
        // The token is stored encrypted under userToken, and the plain boolean marks the user as
        // registered.
        EncryptedPrefs.saveEncrypted(token, "userToken")
        EncryptedPrefs.putBoolean("isUserRegistered", true)
    }

    /** Runs the main looper until a callback has kept a result, and hands it over. */
    private fun awaitResult(): Any? {
        // Polls up to 500 times with a 10 ms sleep between polls, about five seconds in all,
        // because the server answers on another thread and the callback only runs once the main
        // looper is idled.
        repeat(500) {
            shadowOf(getMainLooper()).idle()
            // Clearing result before returning it lets the next call's callback be awaited through
            // the same field.
            result?.let { result = null; return it }
            Thread.sleep(10)
        }
        // Reaching here means neither callback ran within the polling budget.
        throw AssertionError("no callback")
    }

    @Test
    fun currentPlanAndItsStateComeFromTheServer() {
        // The purchase is recorded on the server, and the Google Play subscription is then created
        // directly through the service, blocking, so the plan exists before the repository asks
        // for it.
        backend.recordPaidPurchase("u1", "monthly")
        RetrofitProvider().createRetrofit("https://api.subscriptions.example/prod/").create(SubscriptionService::class.java)
            .createGooglePlaySubscription(GooglePlaySubscriptionRequest("af", null, 99f, basePlanId = "monthly")).blockingGet()
        val repository = SubscriptionRepository()
        repository.fetchSubscriptionItem(context, keep, keep)
        val plan = awaitResult() as SubscriptionItem
        assertEquals("monthly", plan.basePlanId)
        // The plan id read from the first answer keys this second request, so the two calls must
        // run in this order.
        repository.fetchSubscriptionInfo(context, PaymentGateway.GOOGLE_PLAY, plan.id, keep, keep)
        assertEquals("SUBSCRIPTION_STATE_ACTIVE", (awaitResult() as UserSubscriptionInfo).subscriptionState)
    }

    @Test
    fun withoutAPlanTheServersMessageReachesOnError() {
        SubscriptionRepository().fetchSubscriptionItem(context, keep, keep)
        // With no purchase recorded for u1, the server's 404 and its message come back through the
        // error callback as an ErrorBody.
        assertEquals(ErrorBody(404, "No active subscription"), awaitResult())
    }

    @Test
    fun aPlanLinkBringsItsOffer() {
        SubscriptionRepository().loadPlanOfferById(context, "monthly", "o1", keep, keep)
        assertEquals(listOf("o1"), (awaitResult() as SubscriptionListItem).offerList!!.map { it.id })
    }

    @Test
    fun thePlansScreenGetsThePlans() {
        SubscriptionRepository().fetchSubscriptionList(context, keep, keep)
        // Each plan's id is paired with its intervals, so the order and the counts (1 for monthly,
        // 12 for yearly) are both checked.
        assertEquals(listOf("monthly" to 1, "yearly" to 12), (awaitResult() as List<*>).map { (it as SubscriptionListItem).id to it.intervals })
    }

    @Test
    fun anUnauthorizedAnswerMarksTheUserBlockedWithoutACallback() {
        // The unknown token makes the server reject followUser, and runCatching takes the
        // exception thrown by blockingGet so it can be handed to ApiErrorHandler by hand.
        signIn("unknown-token")
        val error = runCatching {
            RetrofitProvider().createRetrofit("https://api.service.example/").create(UserService::class.java)
                .followUser(IdRequestBody("a2")).blockingGet()
        }.exceptionOrNull()!!
        // The handler marks the user as blocked and broadcasts blockedUser, but it never calls
        // keep, so result is still null afterwards.
        ApiErrorHandler(context, keep).invoke(error)
        assertTrue(EncryptedPrefs.getBoolean("userBlocked"))
        assertEquals("blockedUser", shadowOf(context).broadcastIntents.last().action)
        assertNull(result)
    }

    @Test
    fun registeringMarksTheUserRegisteredAndLoggedIn() {
        // The flag is reset first so that the assertion below shows registerUser setting it.
        EncryptedPrefs.putBoolean("isUserRegistered", false)
        UserApi().registerUser(context, RegisterRequestBody(firstName = "Asha"), keep)
        assertTrue((awaitResult() as GeneralResponse).isSuccess)
        assertTrue(EncryptedPrefs.getBoolean("isUserRegistered") && EncryptedPrefs.getBoolean("isUserLoggedIn"))
    }

    @Test
    fun aSubscribedShowIsReportedSubscribed() {
        // The update's answer is awaited only so that the check below runs after the subscription
        // is stored.
        ContentApi().updateSubscription(context, true, IdRequestBody("s3"), keep, keep)
        awaitResult()
        ContentApi().checkSubscription(context, "s3", keep, keep)
        assertEquals(CheckSubscriptionResponse(true), awaitResult())
    }

    @Test
    fun nextEpisodesStartAtTheOffset() {
        // Offset 1 into show s1 skips its first episode, so the list starts at e2.
        ContentApi().loadNextAudios(context, "s1", 1, ContentType.PUBLISH_RECORD, keep, keep)
        assertEquals(listOf("e2", "e3"), (awaitResult() as List<*>).map { (it as AudioData).songId })
    }

    @Test
    fun aSongComesWithItsShow() {
        SongApi().loadSongAudio(context, "e4", keep, keep)
        assertEquals("s2", (awaitResult() as AudioData).publishContent!!.id)
    }

    @Test
    fun theShortsFeedContinuesAfterTheKey() {
        // The page after key r1 holds only r2.
        LastEvaluatedKeyFetcher().fetch(context, LastEvaluatedKey("r1"), keep, keep)
        assertEquals(listOf("r2"), (awaitResult() as TelveLixListResponse).audioReelsItems.map { it.id })
    }

    @Test
    fun aCommentNotificationBringsItsShowAndComments() {
        // The request names show s1 and a reply, c3, under comment c1, and the answer carries both
        // the show and that reply.
        val request = ContentCommentNotificationDetailRequest("s1", childId = "c3", parentId = "c1")
        CommentNotificationApi.sendCommentNotification(context, request, keep, keep)
        val detail = awaitResult() as ContentCommentNotificationDetailResponse
        assertEquals("s1", detail.contentData.id)
        assertEquals("Same here", detail.childCommentData!!.message)
    }

    @Test
    fun aCommentsRepliesAreItsThread() {
        // A null key asks for the first page, and a null lastEvaluatedKey in the answer means
        // there is no further page.
        CommentLoader().loadReplies(context, "c1", null, keep, keep)
        val page = awaitResult() as CommentsResponse
        assertEquals(listOf("c3"), page.items.map { it.id })
        assertNull(page.lastEvaluatedKey)
    }
}
