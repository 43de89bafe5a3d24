package testsupport

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper.getMainLooper
import app.api.service.RetrofitProvider
import app.core.EncryptedPrefs
import app.model.stats.AppPreferences
import backend.EightBackend
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mixpanel.android.mpmetrics.MPConfig
import org.junit.rules.ExternalResource
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/**
 * Where the screen tests start, as login leaves the app: fresh preferences, analytics offline,
 * Firebase, the back-end stand-in (its seed data changed by [seed]) that the app's calls reach,
 * and its user u1 signed in as a registered user. Afterwards the screens opened are closed and
 * the stand-in stops.
 */
class SignedIn(private val seed: (JsonObject) -> Unit = {}) : ExternalResource() {
    lateinit var backend: EightBackend

    override fun before() {
        val app = RuntimeEnvironment.getApplication()
        val data = JsonParser.parseString(File("stubs/backend/eight-backend.json").readText()).asJsonObject.also(seed)
        backend = EightBackend(File.createTempFile("backend", ".json").apply { writeText(data.toString()); deleteOnExit() })
        AppPreferences.init(app)
        MPConfig.getInstance(app).setOfflineMode { true }
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("eight").setApiKey("key").build())
        System.setProperty(RetrofitProvider.BACKEND_PROPERTY, "http://127.0.0.1:${backend.start(0)}/")
        EncryptedPrefs.saveEncrypted("token-u1", "userToken")
        EncryptedPrefs.putBoolean("isUserRegistered", true)
    }

    override fun after() {
        Screens.closeAll()
        backend.stop()
        System.clearProperty(RetrofitProvider.BACKEND_PROPERTY)
    }
}

/** Runs the main looper until [condition] holds, as the app's background answers come in. */
fun await(condition: () -> Boolean) {
    repeat(500) {
        shadowOf(getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("not reached")
}

/** Runs the main looper, its clock too, until [value] gives something, and returns it. */
fun <T> awaitValue(value: () -> T?): T {
    repeat(500) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50))
        value()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("nothing came")
}

/** The device on Wi-Fi with working internet, where the app's download rules let episodes download and the download manager runs them. */
fun onWifi() {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val wifi = ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
}

/**
 * Robolectric names each test's data folder at random, and the launcher takes a files path with
 * "999" in it for a cloned app (user 999), so the created activity gets a device's files path.
 */
fun <T : Activity> ActivityController<T>.onDevicePath(): ActivityController<T> = apply {
    var context: Context = get().baseContext
    while (context is ContextWrapper) context = context.baseContext
    val files = File(System.getProperty("java.io.tmpdir"), "data/user/0/${get().packageName}/files").apply { mkdirs() }
    ReflectionHelpers.setField(context, "mFilesDir", files)
}
