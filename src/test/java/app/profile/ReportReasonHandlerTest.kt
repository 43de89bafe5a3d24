package app.profile

import testsupport.Screens
import android.os.Bundle
import android.os.Looper.getMainLooper
import app.api.service.RetrofitProvider
import app.core.EncryptedPrefs
import app.model.stats.AppPreferences
import backend.EightBackend
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.network.eight.model.GeneralResponse
import com.network.eight.ui.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Reporting a user from their profile reaches the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class ReportReasonHandlerTest {

    private val backend = EightBackend()

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        AppPreferences.init(context)
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("eight").setApiKey("key").build())
        System.setProperty(RetrofitProvider.BACKEND_PROPERTY, "http://127.0.0.1:${backend.start(0)}/")
        EncryptedPrefs.saveEncrypted("token-u1", "userToken")
        EncryptedPrefs.putBoolean2("isUserRegistered", true)
    }

    @After
    fun tearDown() {
        Screens.closeAll()
        backend.stop()
        System.clearProperty(RetrofitProvider.BACKEND_PROPERTY)
    }

    @Test
    fun aReportWithItsReasonIsStoredByTheServer() {
        val activity = Screens.home()
        val profile = ProfileFragment().apply { arguments = Bundle().apply { putString("userId", "u2") } }
        activity.showFragment(profile, false)
        shadowOf(getMainLooper()).idle()

        ReportReasonHandler(profile, 1)("Spam")
        repeat(500) { if (profile.profileVm.reportLiveData.value == null) { Thread.sleep(10); shadowOf(getMainLooper()).idle() } }
        assertEquals(true, (profile.profileVm.reportLiveData.value as GeneralResponse).isSuccess)
        assertEquals(listOf("u2" to "Spam"), backend.reports.map { it.get("reportee").asString to it.get("type").asString })
    }
}
