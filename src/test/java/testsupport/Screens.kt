package testsupport

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.network.eight.ui.home.HomeActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/**
 * Home screens the tests open, destroyed after each test: the app's shared LiveData (AppSession)
 * outlives a test, and a screen left alive would go on observing it in the next one.
 */
object Screens {
    private val open = ArrayList<ActivityController<HomeActivity>>()

    fun home(intent: Intent? = null): HomeActivity =
        Robolectric.buildActivity(HomeActivity::class.java, intent).also { open += it }.setup().get()

    fun closeAll() {
        open.forEach { runCatching { it.pause().stop().destroy() } }
        open.clear()
    }
}

/** The texts of the shown text views under [view], in layout order. */
fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
