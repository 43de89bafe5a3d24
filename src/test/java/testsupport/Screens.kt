package testsupport

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Rect
import android.os.Looper.getMainLooper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.session.MediaSessionService
import com.network.eight.services.SongPlayerService
import com.network.eight.ui.home.HomeActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import java.time.Duration

/**
 * Home screens the tests open, destroyed after each test: the app's shared LiveData (AppSession)
 * outlives a test, and a screen left alive would go on observing it in the next one.
 */
object Screens {
    private val open = ArrayList<ActivityController<HomeActivity>>()
    private val services = ArrayList<ServiceController<SongPlayerService>>()

    /** The home screen, its bind to the player's service answered as on a device. */
    fun home(intent: Intent? = null): HomeActivity {
        if (services.isEmpty()) playerService()
        return Robolectric.buildActivity(HomeActivity::class.java, intent).also { open += it }.setup().get().also {
            // Robolectric lists a bind among the started services; the system starts none for it
            val app = shadowOf(RuntimeEnvironment.getApplication())
            if (app.peekNextStartedService()?.component?.className == SongPlayerService::class.java.name) app.nextStartedService
        }
    }

    /**
     * The system's answer to HomeActivity's bind to its player's service: the service, created,
     * hands over its session binder.
     */
    fun playerService(): SongPlayerService {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(SongPlayerService::class.java).also { services += it }.create().get()
        val bind = Intent(MediaSessionService.SERVICE_INTERFACE).setClassName(app, SongPlayerService::class.java.name)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, ComponentName(app, SongPlayerService::class.java), service.onBind(bind))
        return service
    }

    /** [home] made again, as a turn of the device makes it: the new screen. */
    fun recreate(home: HomeActivity): HomeActivity = open.first { it.get() === home }.recreate().get()

    /** [home] sent to the background and brought back, its views kept. */
    fun stopAndStart(home: HomeActivity) = open.first { it.get() === home }.pause().stop().restart().start().resume()

    fun closeAll() {
        open.forEach { runCatching { it.pause().stop().destroy() } }
        open.clear()
        services.forEach { runCatching { it.destroy() } }
        services.clear()
    }
}

/** The texts of the shown text views under [view], in layout order. */
fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * A finger's tap at the middle of [view] as its window shows it, after the app's debounce time and
 * a scroll that brings it on screen: down and up go to the window, which hands them to whatever is
 * drawn there.
 */
fun touch(view: View) {
    check(view.isShown && view.width > 0 && view.height > 0) { "$view can't be seen" }
    view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
    }
    shadowOf(getMainLooper()).idle()
}

/**
 * A finger's swipe up the middle of [activity]'s window by [by] px, in ten moves held still before it
 * lifts so nothing flings: it scrolls what lies there, as a collapsing header, which a scroll to a
 * view (touch) doesn't move.
 */
fun swipeUp(activity: Activity, by: Int) {
    val root = activity.window.decorView
    val send = { action: Int, time: Long, moved: Int -> root.dispatchTouchEvent(MotionEvent.obtain(0, time, action, root.width / 2f, root.height / 2f - moved, 0)) }
    send(MotionEvent.ACTION_DOWN, 0, 0)
    (1..10).forEach { send(MotionEvent.ACTION_MOVE, it * 10L, by * it / 10) }
    send(MotionEvent.ACTION_MOVE, 1000, by)
    send(MotionEvent.ACTION_UP, 1000, by)
    shadowOf(getMainLooper()).idle()
}
