package app.profile

import testsupport.Screens
import android.content.Intent
import android.os.Bundle
import android.os.Looper.getMainLooper
import app.api.service.RetrofitProvider
import app.api.service.SubscriptionService
import app.core.TimeUtils
import app.core.EncryptedPrefs
import app.model.stats.AppPreferences
import backend.EightBackend
import com.network.eight.R
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.mixpanel.android.mpmetrics.MPConfig
import com.network.eight.model.GooglePlaySubscriptionRequest
import com.network.eight.model.UserEntity
import com.network.eight.model.getLoggedInUserData
import com.network.eight.model.saveDataToPreference
import com.network.eight.ui.OpenActivity
import com.network.eight.ui.home.HomeActivity
import com.network.eight.ui.profile.EditProfileActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import payment.MySubscriptionFragment
import java.time.Instant

/** The profile screens of HomeActivity against the back-end stand-in, signed in as u1. */
@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {

    private val backend = EightBackend()
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppPreferences.init(context)
        MPConfig.getInstance(context).setOfflineMode { true }
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("eight").setApiKey("key").build())
        System.setProperty(RetrofitProvider.BACKEND_PROPERTY, "http://127.0.0.1:${backend.start(0)}/")
        EncryptedPrefs.saveEncrypted("token-u1", "userToken")
        EncryptedPrefs.putBoolean2("isUserRegistered", true)
        saveDataToPreference(UserEntity(userId = "u1"))
        // as the launcher's advertising id fetch leaves it; HomeActivity keys its receivers' setup on it
        EncryptedPrefs.saveEncrypted("ad-1", "advertiseId")
        EncryptedPrefs.saveEncrypted("u1", "userId")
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

    /** A tap past the buttons' 600 ms debounce. */
    private fun click(view: android.view.View) {
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        view.performClick()
    }

    private fun ProfileFragment.followers() = binding.tvViewFollowers.binding.secondText.text.toString()

    @Test
    fun theHeaderAvatarOpensTheOwnProfileWithItsCounts() {
        val home = Screens.home()
        home.sendBroadcast(Intent("viewUserProfile").setPackage(home.packageName))
        await { home.supportFragmentManager.fragments.any { it is ProfileFragment } }
        val profile = home.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().first()
        await { profile.binding.tvTitle.text.toString() == "Asha Rao" }
        assertEquals("1", profile.followers())
        assertEquals("1", profile.binding.tvViewFollowing.binding.secondText.text.toString())
    }

    /** Job 63: the own profile shows the plan u1 holds on the stand-in, with the date it runs till. */
    @Test
    fun theOwnProfileShowsThePlansRenewalDate() {
        backend.recordPaidPurchase("u1", "monthly")
        RetrofitProvider().createRetrofit("https://api.subscriptions.example/prod/").create(SubscriptionService::class.java)
            .createGooglePlaySubscription(GooglePlaySubscriptionRequest("af", null, 99f, basePlanId = "monthly")).blockingGet()
        val home = Screens.home()
        home.sendBroadcast(Intent("viewUserProfile").setPackage(home.packageName))
        var plan: MySubscriptionFragment? = null
        await {
            plan = home.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().firstOrNull()
                ?.childFragmentManager?.fragments?.filterIsInstance<MySubscriptionFragment>()?.firstOrNull()
            plan?.binding?.llMySubscriptionSubscriptionDetailLayout?.isShown == true
        }
        val renewal = Instant.now().atOffset(java.time.ZoneOffset.UTC).plusMonths(1).toInstant().toString()
        assertEquals(home.getString(R.string.subscribed_till, TimeUtils.formatUtcDate(renewal)), plan!!.binding.titleText.text.toString())
    }

    @Test
    fun followThenUnfollowChangesTheFollowersCount() {
        val home = Screens.home()
        val profile = ProfileFragment().apply { arguments = Bundle().apply { putString("userId", "a2") } }
        home.addFragmentWithTag(profile, "profileFragmentTag")
        await { profile.binding.tvTitle.text.toString() == "Kabir Das" }
        assertEquals("1", profile.followers())
        click(profile.binding.followButton)
        await { profile.followers() == "2" }
        click(profile.binding.followButton)
        await { profile.followers() == "1" }
    }

    @Test
    fun logoutLandsOnTheLauncherWithPreferencesCleared() {
        val home = Screens.home()
        AppPreferences.instance.edit().putString("probe", "x").apply()
        home.sendBroadcast(Intent("logoutUser").setPackage(home.packageName))
        var next: Intent? = null
        await { next = shadowOf(home).nextStartedActivity; next != null }
        assertEquals(OpenActivity::class.java.name, next!!.component!!.className)
        assertNull(AppPreferences.instance.getString("probe", null))
        assertEquals("", EncryptedPrefs.getUserId())
    }

    @Test
    fun editProfileSavesTheNewName() {
        saveDataToPreference(UserEntity(userId = "u1", firstName = "Asha", lastName = "Rao"))
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        edit.binding.firstNameField.binding.input.setText("Ashu")
        click(edit.binding.btRegisterRegisterButton)
        await { edit.isFinishing }
        assertEquals("Ashu", getLoggedInUserData()!!.firstName)
    }
}
