package app.episodes

import android.os.Looper.getMainLooper
import android.view.View
import app.api.service.RetrofitProvider
import app.callbacks.ContentInfoFragment
import app.core.ContentSource
import app.core.EncryptedPrefs
import app.model.stats.AppPreferences
import backend.EightBackend
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.mixpanel.android.mpmetrics.MPConfig
import com.network.eight.R
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.UserEntity
import com.network.eight.model.saveDataToPreference
import com.network.eight.ui.home.HomeActivity
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import payment.SubscriptionFragment
import java.time.Duration

/** A show's episode list in HomeActivity against the back-end stand-in, signed in as the free user u1. */
@RunWith(RobolectricTestRunner::class)
class EpisodesFragmentTest {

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
    }

    @After
    fun tearDown() {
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

    @Test
    fun aFreeUsersDownloadTapMeetsThePremiumGate() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val info = ContentInfoFragment.newInstance(PublishedContentListItem(id = "s1", name = "Show"), ContentSource.HOME, null)
        home.addFragmentWithTag(info, "contentInfoFragmentTag")
        var icon: View? = null
        await {
            icon = info.childFragmentManager.fragments.filterIsInstance<EpisodesFragment>().firstOrNull()
                ?.view?.findViewById(R.id.ivEpisodeItemDownloadIcon)
            icon?.isShown == true
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        icon!!.performClick()
        await { home.supportFragmentManager.fragments.any { it is SubscriptionFragment } }
    }
}
