/*
 * Opens HomeActivity's Trending tab and checks two things. An upward fling must move its pager
 * from the first clip to the second. A guest's tap on a PUBLISH_RECORD clip must end with the
 * premium dialog. Both tests wait for the fragment's adapter to fill before acting.
 */
package app.trending

import testsupport.Screens
import testsupport.SignedIn
import testsupport.await
import androidx.recyclerview.widget.RecyclerView
import app.core.EncryptedPrefs
import app.premium.prompt.DallaLixFragment
import org.robolectric.annotation.GraphicsMode
import org.junit.Rule
import android.os.Looper.getMainLooper
import android.view.MotionEvent
import com.network.eight.R
import com.network.eight.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Trending tab of HomeActivity against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class TrendingFragmentTest {

    @get:Rule
    val signedIn = SignedIn()

    @Test
    fun theTabListsTheClipsAndASwipeMovesToTheNext() {
        val activity = Screens.home()
        activity.binding.bnvHomeMenu.selectedItemId = R.id.navigation_trending
        // Idles so the tab's fragment transaction commits and findFragmentById can find the
        // fragment.
        shadowOf(getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fcv_home_trending_container) as TrendingFragment
        await { (fragment.adapter?.items?.size ?: 0) > 0 }
        // Down at y 500, then up at y 100 50 ms later, with velocityY -2000: an upward fling,
        // which must move the pager from 0 to 1.
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 500f, 0)
        val up = MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100f, 100f, 0)
        // The listener is built around the fragment and called directly; no view dispatches these
        // events.
        SwipeGestureListener(fragment).onFling(down, up, 0f, -2000f)
        shadowOf(getMainLooper()).idle()
        assertEquals(1, fragment.binding.pager.currentItem)
    }

    /** A guest's tap on a recorded show asks the public service for its episodes, then offers the plans, as the show is not free. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aGuestsTapOnALockedRecordedShowOffersThePlans() {
        // Marks the user unregistered before the home screen opens.
        EncryptedPrefs.putBoolean("isUserRegistered", false)
        val activity = Screens.home()
        activity.binding.bnvHomeMenu.selectedItemId = R.id.navigation_trending
        shadowOf(getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fcv_home_trending_container) as TrendingFragment
        await { fragment.adapter?.items?.any { it.contentType == "PUBLISH_RECORD" } == true }
        val position = fragment.adapter!!.items.indexOfFirst { it.contentType == "PUBLISH_RECORD" }
        // Jumps without smooth scrolling, so the target row is bound after one idle.
        fragment.binding.pager.setCurrentItem(position, false)
        // ViewPager2's first child is its internal RecyclerView, where the row's view holder is
        // found.
        shadowOf(getMainLooper()).idle()
        (fragment.binding.pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        await { activity.supportFragmentManager.findFragmentByTag("premiumDialogTag") is DallaLixFragment }
    }
}
