/*
 * Launches OpenActivity against a local EightBackend, with Play services shadowed as available,
 * and reads which activity it starts next. start can reseed the back end with a different minimum
 * and latest version code, which decides whether AppUpdateFragment appears and whether it can be
 * skipped. The sign-in flags choose between the welcome screen, onboarding and home, and deferred
 * links handed to TaggedDispatcher decide what home opens. The screens, the back end and the
 * property are torn down after each test.
 */
package com.network.eight.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.View
import app.api.service.RetrofitProvider
import app.callbacks3.TaggedDispatcher
import app.core.DeepLinkType
import app.core.EncryptedPrefs
import backend.EightBackend
import com.facebook.applinks.AppLinkData
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.network.eight.ui.home.HomeActivity
import com.network.eight.ui.login.LoginStartActivity
import com.network.eight.ui.onboarding.OnBoardingActivity
import db.AppUpdateFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import testsupport.onDevicePath
import java.io.File
import java.time.Duration
import testsupport.awaitValue
import testsupport.Screens
import testsupport.await
import app.ui2.ArtistDetailFragment
import com.network.eight.R

/** The launcher: version check against the back-end stand-in, update prompt, deep links, routing. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [OpenActivityTest.PlayServices::class])
class OpenActivityTest {

    /** Play services as installed and up to date. */
    @Implements(GoogleApiAvailability::class)
    class PlayServices {
        /**
         * Every availability check made while this shadow is installed reports SUCCESS.
         */
        @Implementation
        fun isGooglePlayServicesAvailable(context: Context, minApkVersion: Int) = ConnectionResult.SUCCESS
    }

    /**
     * This is a var because start swaps in a reseeded back end when other versions are asked for.
     */
    private var backend = EightBackend()

    /** Starts the back end, [minVersion] being the oldest version code it still serves and [version] its latest. */
    private fun start(minVersion: Int = 100, version: Int = 120): OpenActivity {
        // Only non-default versions need a new seed. The shared JSON seed is copied to a temp file
        // with its minVersion and version values replaced as plain text, which works only while
        // the seed spells them exactly as matched here.
        if (minVersion != 100 || version != 120) backend = EightBackend(File.createTempFile("seed", ".json").apply {
            writeText(File("stubs/backend/eight-backend.json").readText()
                .replace("\"minVersion\": 100", "\"minVersion\": $minVersion").replace("\"version\": 120", "\"version\": $version"))
        })
        // The property is set only once per test, so a second start in the same test keeps using
        // the back end that the first call started.
        if (System.getProperty(RetrofitProvider.BACKEND_PROPERTY) == null)
            System.setProperty(RetrofitProvider.BACKEND_PROPERTY, "http://127.0.0.1:${backend.start(0)}/")
        return Robolectric.buildActivity(OpenActivity::class.java).create().onDevicePath().start().postCreate(null).resume().visible().get()
    }

    @After
    fun tearDown() {
        Screens.closeAll()
        backend.stop()
        System.clearProperty(RetrofitProvider.BACKEND_PROPERTY)
    }

    /**
     * Waits until the activity has started another one and returns that intent.
     */
    private fun OpenActivity.next(): Intent = awaitValue { shadowOf(this).nextStartedActivity }

    private fun signIn(registered: Boolean) {
        EncryptedPrefs.putBoolean("isUserLoggedIn", true)
        EncryptedPrefs.putBoolean("isUserRegistered", registered)
    }

    @Test
    fun aNewUserIsSentToTheWelcomeScreen() {
        val activity = start()
        assertEquals(LoginStartActivity::class.java.name, activity.next().component!!.className)
        // The launcher finishes itself once it has handed over to the next screen.
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun aSignedInUserGoesHomeOrToOnboardingByRegistration() {
        signIn(registered = true)
        assertEquals(HomeActivity::class.java.name, start().next().component!!.className)
        // The flags change between the two launches, and each launch routes by the flags as they
        // stand when it starts.
        signIn(registered = false)
        assertEquals(OnBoardingActivity::class.java.name, start().next().component!!.className)
    }

    @Test
    fun aServerMinimumAboveThisVersionForcesTheUpdate() {
        val activity = start(minVersion = 200)
        val prompt = awaitValue { activity.supportFragmentManager.fragments.filterIsInstance<AppUpdateFragment>().firstOrNull()?.takeIf { it.isResumed } }
        // With a minimum above the app's version, the skip button is hidden and only the update
        // button remains.
        assertEquals(View.GONE, prompt.binding.positiveButton.visibility)
        // taps within 600 ms of the start are dropped by the click guard
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        prompt.binding.negativeButton.performClick()
        // The update button opens the store page for the app's package.
        assertEquals("market://details?id=com.network.eight.android", activity.next().dataString)
        // Ten more seconds of main-looper time start nothing else, so a forced update does not
        // move on to another screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aNewerVersionMayBeSkippedOnToTheWelcomeScreen() {
        // A latest version above the app's, with the minimum left at 100, keeps the skip button
        // shown.
        val activity = start(version = 200)
        val prompt = awaitValue { activity.supportFragmentManager.fragments.filterIsInstance<AppUpdateFragment>().firstOrNull()?.takeIf { it.isResumed } }
        assertEquals(View.VISIBLE, prompt.binding.positiveButton.visibility)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        prompt.binding.positiveButton.performClick()
        assertEquals(LoginStartActivity::class.java.name, activity.next().component!!.className)
    }

    /** A registered user's launch that Facebook hands the deferred dynamic link to [target]: the screen it starts. */
    private fun openDeferredLink(target: String): Intent {
        signIn(registered = true)
        val activity = start()
        // The target is URL-encoded into the link parameter so that its own query survives inside
        // the outer link.
        val link = "https://eight.page.link/?link=" + Uri.encode(target)
        // The fetch callback is invoked by hand with link data built from that URI.
        TaggedDispatcher(activity, 24).onDeferredAppLinkDataFetched(AppLinkData(Uri.parse(link)))
        return activity.next()
    }

    @Test
    fun aDeferredShowLinkOpensHomeWithTheShow() {
        val home = openDeferredLink("https://eight.example/publish_record?publishRecordId=s1")
        // A show link reaches home as CONTENT, with the show id s1 as its data.
        assertEquals(DeepLinkType.CONTENT, home.getSerializableExtra("deepLinkType"))
        assertEquals("s1", home.getStringExtra("deepLinkData"))
    }

    @Test
    fun aDeferredArtistLinkOpensTheArtistsPage() {
        // An artist link ends with home's content container holding an ArtistDetailFragment whose
        // view model carries a1.
        val home = Screens.home(openDeferredLink("https://eight.example/indie/artist?userId=a1"))
        await { (home.supportFragmentManager.findFragmentById(R.id.fcv_home_content_list_container) as? ArtistDetailFragment)?.artistDetailVm?.artistId == "a1" }
    }
}
