/*
 * Runs an EightBackend server on a local port for each test and calls the app's Retrofit services
 * through RetrofitProvider. The tests cover episode paging, global search, follow counts and OTP
 * sign-in. setUp sets the backend property before any service is built, and tearDown stops the
 * server and clears the property, so each test sees its own server.
 */
package com.network.eight.api

import app.api.service.AudioService
import app.api.service.OtpService
import app.api.service.RetrofitProvider
import app.api.service.SearchService
import app.api.service.UserService
import app.api.service.NetworkUtils.errorBodyFor
import app.core.EncryptedPrefs
import app.model.stats.AppPreferences
import backend.EightBackend
import com.google.gson.Gson
import com.network.eight.model.IdRequestBody
import com.network.eight.model.OtpRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Retrofit services through RetrofitProvider, pointed by eight.backend at the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class BackendApiTest {

    private val backend = EightBackend()

    @Before
    fun setUp() {
        AppPreferences.init(RuntimeEnvironment.getApplication())
        System.setProperty(RetrofitProvider.BACKEND_PROPERTY, "http://127.0.0.1:${backend.start(0)}/")
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(RetrofitProvider.BACKEND_PROPERTY)
    }

    private fun <T> service(baseUrl: String, type: Class<T>): T = RetrofitProvider().createRetrofit(baseUrl).create(type)

    @Test
    fun episodesComeInPagesUntilTheKeyIsNull() {
        val api = service("https://api.backend.example/", AudioService::class.java)
        // With page size 2, s1's three episodes come as e1 and e2, then e3 with a null key that
        // ends paging.
        val first = api.getSeriesEpisodes("s1", null, null, 2).blockingGet()
        assertEquals(listOf("e1", "e2"), first.items.map { it.songId })
        // The returned key is passed back as JSON text.
        val second = api.getSeriesEpisodes("s1", null, Gson().toJson(first.lastEvaluatedKey), 2).blockingGet()
        assertEquals(listOf("e3"), second.items.map { it.songId })
        assertNull(second.lastEvaluatedKey)
    }

    @Test
    fun searchFindsShowsAndEpisodesByText() {
        val found = service("https://apis.example/", SearchService::class.java).searchGlobal("rain").blockingGet()
        assertEquals(listOf("s1"), found.shows!!.map { it.data.id })
        assertEquals(listOf("e1", "e7", "e8", "e9", "e10", "e11"), found.episodes!!.map { it.data.songId })
    }

    @Test
    fun followAndUnfollowMoveTheFollowerCount() {
        // The follow calls below run with this token stored under userToken.
        EncryptedPrefs.saveEncrypted("token-u1", "userToken")
        val users = service("https://api.service.example/", UserService::class.java)
        // The counts move in order: follow makes a2's followers 2, and unfollow brings them back
        // to 1.
        assertEquals(2, users.followUser(IdRequestBody("a2")).blockingGet().followers)
        assertEquals(1, users.unfollowUser(IdRequestBody("a2")).blockingGet().followers)
    }

    @Test
    fun otpIsAcceptedOnlyAsSent() {
        val otp = service("https://service-one.backend.example/", OtpService::class.java)
        val phone = "+919800000042"
        otp.sendOtp(OtpRequest(phone)).blockingGet()
        // The server keeps the code it sent, so the test can read it back.
        val sent = backend.sentOtp(phone)!!
        // The wrong code is picked to differ from the sent one: 000000, or 111111 if 000000 was
        // sent.
        val wrong = runCatching { otp.verifyOtp(OtpRequest(phone, if (sent == "000000") "111111" else "000000")).blockingGet() }
        assertEquals("Invalid OTP", errorBodyFor("default", wrong.exceptionOrNull()!!).errorMessage)
        val signedIn = otp.verifyOtp(OtpRequest(phone, sent)).blockingGet()
        assertNotNull(signedIn.token)
        // A valid code returns a token, but this number is not yet registered.
        assertFalse(signedIn.isRegistered)
    }
}
