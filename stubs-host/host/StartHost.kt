package host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import backend.EightBackend
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import testsupport.Screens
import testsupport.onDevicePath
import testsupport.texts
import java.io.File
import java.time.Duration

/**
 * The start command's host (`mvn -B -Pstart test`, README): starts the back-end stand-in, launches
 * the manifest's launcher activity in Robolectric, follows each activity the app starts, and for
 * each screen reached prints its class and visible texts and saves a screenshot to target/screens/.
 * The host device has Play services (PlayServices below) and runs the player's service when bound.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [StartHost.PlayServices::class])
class StartHost {

    /** Play services as installed and up to date on the host device. */
    @Implements(GoogleApiAvailability::class)
    class PlayServices {
        @Implementation
        fun isGooglePlayServicesAvailable(context: android.content.Context, minApkVersion: Int) = ConnectionResult.SUCCESS
    }

    companion object {
        /** The back end is up before the application starts. */
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            val port = EightBackend().start(0)
            System.setProperty("eight.backend", "http://127.0.0.1:$port/")
        }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // -Dstart.guest=true: the back end's settings/login_start turns the welcome screen off, so a new
        // user is signed in as a guest and reaches the home screen
        if (System.getProperty("start.guest") == "true") {
            FirebaseFirestore.getInstance().collection("settings").document("login_start").set(mapOf("showLoginScreen" to false))
        }
        // the home screen's bind to its player's service is answered as the system does
        Screens.playerService()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo.name
        var intent: Intent? = launch.setClassName(app, launcher)
        val screens = File("target/screens").apply { mkdirs() }
        var step = 0
        var previous: ActivityController<Activity>? = null
        while (intent != null && step < 12) {
            step++
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            // the screen left behind is paused and stopped, as the system does
            previous?.pause()?.stop()
            val controller = Robolectric.buildActivity(type, intent).create().onDevicePath().start().postCreate(null).resume().visible()
            previous = controller
            val activity = controller.get()
            intent = null
            // runs the screen for up to 30 s, its clock at half speed (splash delays, back-end answers)
            for (i in 0 until 1000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15))
                Thread.sleep(30)
                intent = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
                if (intent != null || activity.isFinishing) break
            }
            show(activity, File(screens, "%02d-%s.png".format(step, type.simpleName)))
            if (intent?.component == null) intent = null
        }
    }

    private fun show(activity: Activity, file: File) {
        val root = activity.window.decorView
        val texts = texts(root).filter { it.isNotBlank() }
        println("SCREEN ${activity.javaClass.name}${if (activity.isFinishing) " (finished)" else ""}: $texts")
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  screenshot ${file.path}")
        }
    }
}
