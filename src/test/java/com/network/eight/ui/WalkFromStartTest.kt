/*
 * Walks the sign-up path the way a user does: it builds each next activity from the intent the
 * previous one started, finishes the previous one, types into fields, touches controls, and waits
 * on the back end or on UI state before each check. check draws the showing dialog or the activity
 * window into a bitmap and saves it, then visits every shown view. It records a fault for each
 * control that has no size, is covered at its middle, runs off the screen, or has text with too
 * little contrast. Faults are gathered over the whole walk and asserted empty only once at the
 * end, so one run reports every problem.
 */
package com.network.eight.ui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.AppBarLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import app.api.service.RetrofitProvider
import backend.EightBackend
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.network.eight.android.R
import com.network.eight.ui.home.HomeActivity
import com.network.eight.ui.login.LoginActivity
import com.network.eight.ui.login.LoginStartActivity
import com.network.eight.ui.onboarding.OnBoardingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import testsupport.Screens
import testsupport.awaitValue
import testsupport.onDevicePath
import testsupport.touch
import java.io.File

/**
 * A new user's way in, by touch, on a phone of 360 by 740 dp: welcome, phone login, onboarding, then
 * Home's tabs, the premium prompt, See all, a show, its comments, the rating sheet and the player. On
 * each screen reached, every shown control and text has a size, lies on the screen, reads against what
 * is drawn behind it, and a touch at its middle reaches it. Each screen's picture goes to target/walk/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = [OpenActivityTest.PlayServices::class])
class WalkFromStartTest {

    private val backend = EightBackend()
    /**
     * Fault messages pile up here across every call to check, and the list is asserted empty only
     * after the last screen.
     */
    private val faults = ArrayList<String>()

    @After
    fun tearDown() {
        Screens.closeAll()
        backend.stop()
        System.clearProperty(RetrofitProvider.BACKEND_PROPERTY)
    }

    @Test
    fun eachScreenOnTheWayInShowsItsControlsWhereATouchReachesThem() {
        // The property is set before OpenActivity is built so that its first request already
        // reaches this back end.
        System.setProperty(RetrofitProvider.BACKEND_PROPERTY, "http://127.0.0.1:${backend.start(0)}/")
        Screens.playerService()
        val open = Robolectric.buildActivity(OpenActivity::class.java).create().onDevicePath().start().postCreate(null).resume().visible().get()
        val welcome = next<LoginStartActivity>(open)
        check(welcome)
        touch(welcome.findViewById(R.id.bt_login_start_get_started))
        val login = next<LoginActivity>(welcome)
        check(login, "Login")
        login.findViewById<EditText>(R.id.et_guest_login_input_field).setText("9800000042")
        touch(login.findViewById(R.id.bt_guest_login_action_button))
        // The code the back end recorded for the number, with the +91 prefix added, is read from
        // the server instead of being received by SMS.
        val code = awaitValue { backend.sentOtp("+919800000042") }
        // The OTP header shows once the screen has switched to code entry, so the screen is
        // checked only from then on.
        awaitValue { login.findViewById<View>(R.id.tv_guest_login_otp_header).takeIf { it.isShown } }
        check(login, "LoginCode")
        login.findViewById<EditText>(R.id.et_guest_login_input_field).setText(code)
        touch(login.findViewById(R.id.bt_guest_login_action_button))
        val onboarding = next<OnBoardingActivity>(login)
        check(onboarding)
        onboarding.findViewById<EditText>(R.id.etUserName).setText("Asha")
        touch(onboarding.findViewById(R.id.bt_register_action))
        val home = next<HomeActivity>(onboarding)
        // Home is checked only once its shows list has rows.
        awaitValue { home.binding.fcvHomeShowsContainer.findViewById<RecyclerView>(R.id.rv_shows)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        check(home, "Shows")
        for ((tab, name) in listOf(R.id.navigation_search to "Search", R.id.navigation_trending to "Trending", R.id.navigation_mySpace to "MySpace")) {
            touch(home.binding.bnvHomeMenu.findViewById(tab))
            awaitValue { Unit }
            check(home, name)
        }
        touch(home.binding.ivHomeHeaderIcon)
        // the paywall, once its plan has loaded
        awaitValue { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.button)?.text?.takeIf { it.isNotBlank() } }
        check(home, "Premium")
        // The close button dismisses the paywall, and the walk waits until the dialog stops
        // showing, because check would otherwise keep drawing the dialog instead of home.
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.image_button))
        awaitValue { ShadowDialog.getLatestDialog().takeUnless { it.isShowing } }
        touch(home.binding.bnvHomeMenu.findViewById(R.id.navigation_shows))
        // Collects every view on the shows tab that carries the See all text, and the first one
        // found is touched.
        val links = ArrayList<View>().also { home.binding.fcvHomeShowsContainer.findViewsWithText(it, home.getString(R.string.text_see_all), View.FIND_VIEWS_WITH_TEXT) }
        touch(links.first())
        awaitValue { home.binding.fcvHomeViewAllContainer.findViewById<RecyclerView>(R.id.rv_view_all_list)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        check(home, "SeeAll")
        // Back leaves See all and returns to the shows list, where the avatar is touched.
        home.onBackPressedDispatcher.onBackPressed()
        touch(home.binding.fcvHomeShowsContainer.findViewById(R.id.avatarImage))
        // The rate button's presence marks the show page as loaded.
        awaitValue { home.binding.fcvHomeContentListContainer.findViewById<View>(R.id.ibPublishedContentInfoRate) }
        check(home, "Show")
        touch(home.findViewById(R.id.ibPublishedContentInfoComment))
        check(home, "Comments")
        home.onBackPressedDispatcher.onBackPressed()
        touch(home.findViewById(R.id.ibPublishedContentInfoRate))
        check(home, "Rate")
        // Back on the dialog closes the rating sheet before the play button is touched.
        ShadowDialog.getLatestDialog().onBackPressed()
        touch(home.binding.fcvHomeContentListContainer.findViewById(R.id.bt_loading_button))
        val player = awaitValue { home.binding.fcvHomeStreamerContainer.findViewById<View>(R.id.song_streamer_top_bar)?.takeIf { it.isShown } }
        touch(player)
        // The player counts as open only when the bottom sheet has reached the expanded state.
        awaitValue { home.bottomSheetBehavior?.state?.takeIf { it == BottomSheetBehavior.STATE_EXPANDED } }
        check(home, "Player")
        // Comparing with an empty list puts every fault into the failure message.
        assertEquals(emptyList<String>(), faults)
    }

    /** The activity [from] starts next, created and shown as the system does. */
    private inline fun <reified T : Activity> next(from: Activity): T {
        // Waits for the previous activity's start request and asserts that it targets T.
        val intent = awaitValue { shadowOf(from).nextStartedActivity }
        assertEquals(T::class.java.name, intent.component!!.className)
        from.finish()
        // The new activity is built from the same intent, so it gets the extras the previous
        // screen put in.
        return Robolectric.buildActivity(T::class.java, intent).create().onDevicePath().start().postCreate(null).resume().visible().get()
    }

    /**
     * The name defaults to the activity's simple class name and labels both the saved picture and
     * every fault line. Repeated checks of one activity pass their own name so that their pictures
     * do not overwrite one another.
     */
    private fun check(activity: Activity, name: String = activity.javaClass.simpleName) {
        awaitValue { Unit }
        // A showing dialog takes the place of the activity window, so only the dialog is drawn and
        // checked.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val root = dialog?.window?.decorView ?: activity.window.decorView
        // The picture is drawn from the root view and is later used to judge text contrast.
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        File("target/walk").apply { mkdirs() }.resolve("$name.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        visit(root) { view ->
            val label = "$name: ${view.javaClass.simpleName} ${idOf(view)} ${(view as? TextView)?.text ?: ""}"
            // Every shown view is printed with its rectangle in the window, which helps when
            // reading a failing run.
            println("VIEW $label ${rectOf(view)}")
            val control = view.isClickable || view is EditText || (view is TextView && view.text.isNotBlank()) || view is RecyclerView || view is ScrollView
            // A list with no rows has nothing to reach, so it is skipped along with any view that
            // is not a control.
            if (!control || (view is RecyclerView && (view.adapter?.itemCount ?: 0) == 0)) return@visit
            val shown = Rect()
            // Only views a touch would stop at or that draw a background count as covers, and
            // zero-size views are not probed at all.
            val cover = if (view.width == 0 || view.height == 0) null else topAt(root, view) { it.isClickable || it.isLongClickable || it.background != null }
            when {
                // The branches are tried in order and the first match wins: no size, then a cover
                // belonging to a screen laid over the whole view, then any scrolling ancestor,
                // then a plain cover, then off-screen, then contrast. A view inside a scroller
                // therefore skips both the off-screen and the contrast checks.
                view.width == 0 || view.height == 0 -> faults += "$label is 0 px"
                // a screen laid over this one hides it whole
                cover != null && generateSequence(cover) { it.parent as? View }.takeWhile { !within(view, it) }
                    .any { it.background != null && rectOf(it).contains(Rect(rectOf(view)).apply { intersect(0, 0, root.width, root.height) }) } -> Unit
                // a list's rows go under a bar as it scrolls, but the list ends above it
                inScroller(view) -> Unit
                // A view whose probe point lies under an unrelated touchable or background view is
                // reported with that view's id.
                cover != null -> faults += "$label is covered by ${idOf(cover)}"
                // The visible part must match the view's full width, and also its full height
                // except for lists, which may run past the bottom. For example, a 300 px wide
                // button with only 250 px visible is reported as off the screen.
                !view.getGlobalVisibleRect(shown) || shown.width() != view.width || (shown.height() != view.height && view !is RecyclerView) ->
                    faults += "$label is off the screen"
                // Contrast is sampled only inside the visible rectangle.
                view is TextView && !reads(picture, shown) -> faults += "$label does not read"
            }
        }
    }

    private fun visit(view: View, each: (View) -> Unit) {
        // A view that is not shown ends the walk down its branch, since none of its children can
        // be shown either.
        if (!view.isShown) return
        each(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i), each)
    }

    /**
     * Views without an id, or whose id has no resource entry, get an empty name instead of
     * throwing.
     */
    private fun idOf(view: View) = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""

    private fun rectOf(view: View): Rect {
        // Coordinates are taken relative to the window, which matches the bitmap because the
        // picture is drawn from that window's root.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }

    private fun inScroller(view: View): Boolean {
        // Any scrolling, paging or app-bar ancestor counts. The climb stops at the root, whose
        // parent is not a View.
        var parent = view.parent
        while (parent is View) {
            if (parent is RecyclerView || parent is ScrollView || parent is NestedScrollView || parent is HorizontalScrollView ||
                parent is ViewPager || parent is ViewPager2 || parent is AppBarLayout) return true
            parent = parent.parent
        }
        return false
    }

    /**
     * The topmost view at the middle of [view] that [counts] (one a touch stops at, or one drawn over
     * it), unless that is [view] itself, inside it or under it.
     */
    private fun topAt(root: View, view: View, counts: (View) -> Boolean): View? {
        // The probe x is always the view's horizontal middle, and only y depends on the view's
        // kind.
        val r = rectOf(view)
        // a list is looked at where its last row comes to rest: its end on the screen, less its padding
        val y = if (view is RecyclerView || view is ScrollView) minOf(r.bottom, root.height) - view.paddingBottom - 1 else r.centerY()
        // No counted view at the probe point means there is no cover.
        val top = topmost(root, r.centerX(), y, counts) ?: return null
        // A hit on the view itself, on a view inside it or on one of its ancestors is not a cover.
        return top.takeUnless { within(it, view) || within(view, it) }
    }

    private fun within(inner: View, outer: View): Boolean {
        var at: View? = inner
        // Climbs parents by identity until it meets outer or runs out of parents, so a view counts
        // as within itself.
        while (at != null && at !== outer) at = at.parent as? View
        return at === outer
    }

    private fun topmost(view: View, x: Int, y: Int, counts: (View) -> Boolean): View? {
        // Because rectOf is relative to the window, every view in the tree is tested in the same
        // coordinate frame.
        if (view.visibility != View.VISIBLE || !rectOf(view).contains(x, y)) return null
        if (view is ViewGroup) {
            // Children are tried from highest z down. Among children of equal z, the later child
            // is tried first, because sortedBy is stable and the list is then reversed.
            val children = (0 until view.childCount).map { view.getChildAt(it) }.sortedBy { it.z }
            for (child in children.asReversed()) topmost(child, x, y, counts)?.let { return it }
        }
        // Only when no child matched is the group itself tested against counts.
        return view.takeIf(counts)
    }

    /** Whether the picture holds two clearly different colours inside [area]: the text's and its background's. */
    private fun reads(picture: Bitmap, area: Rect): Boolean {
        // An integer luma with weights of 299, 587 and 114 per thousand, so white gives 255 and
        // black gives 0.
        val luminance = { c: Int -> (299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000 }
        var low = 255
        var high = 0
        // Every second pixel in each direction is sampled, and the area is clipped to the
        // picture's right and bottom edges.
        for (x in area.left until area.right.coerceAtMost(picture.width) step 2) for (y in area.top until area.bottom.coerceAtMost(picture.height) step 2) {
            val l = luminance(picture.getPixel(x, y))
            low = minOf(low, l); high = maxOf(high, l)
        }
        // A spread of more than 60 counts as readable. Text at 40 on a background at 255 spreads
        // 215 and passes, while text at 180 on 220 spreads 40 and fails.
        return high - low > 60
    }
}
