/*
 * Loads the first shorts page from the server, builds TelveLixFragment on it inside HomeActivity,
 * and works with the item view it shows. One test taps play with a ShortsPlayerService instance
 * wired into bindService. It then checks the mini player's subtitle, the started service, the
 * playing short and the server's stream count. The other test blanks every text colour and checks
 * that the item still binds.
 */
package app.ui.telvelix

import testsupport.Screens
import testsupport.SignedIn
import testsupport.await
import org.junit.Rule
import android.content.ComponentName
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import app.api.service.AppApi
import app.api.service.RetrofitProvider
import app.callbacks4.LastEvaluatedKeyFetcher
import com.network.eight.R
import com.network.eight.model.TelveLixItem
import com.network.eight.model.TelveLixListResponse
import com.network.eight.model.TelveLixPlayModel
import com.network.eight.services.ShortsPlayerService
import com.network.eight.ui.home.HomeActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The shorts feed in HomeActivity with a page from the back-end stand-in, and its mini player. */
@RunWith(RobolectricTestRunner::class)
class TelveLixFragmentTest {

    @get:Rule
    val signedIn = SignedIn()

    private val context = RuntimeEnvironment.getApplication()

    /** Opens the feed on the stand-in's first page, its shorts as [shorts] gives them; returns the home screen, the feed and its shown item. */
    private fun openFeed(shorts: (ArrayList<TelveLixItem>) -> ArrayList<TelveLixItem> = { it }): Triple<HomeActivity, TelveLixFragment, View> {
        // Fetched before the activity opens, so the fragment gets real items and the page's
        // lastEvaluatedKey through its "data" argument.
        var page: TelveLixListResponse? = null
        // The failure callback does nothing, so a failed fetch leaves page null and the wait below
        // never succeeds.
        LastEvaluatedKeyFetcher().fetch(context, null, { page = it as TelveLixListResponse }, {})
        await { page != null }
        val activity = Screens.home()
        val feed = TelveLixFragment().apply {
            arguments = Bundle().apply { putParcelable("data", TelveLixPlayModel(shorts(page!!.audioReelsItems), 0, page!!.lastEvaluatedKey)) }
        }
        activity.showFragment(feed, false)
        // The feed's items are child fragments; the first one with a view is the shown item
        // returned below.
        await { feed.view != null && feed.childFragmentManager.fragments.any { it.view != null } }
        return Triple(activity, feed, feed.childFragmentManager.fragments.first { it.view != null }.requireView())
    }

    @Test
    fun aShortOfTheFeedPlaysInTheShortsPlayer() {
        val (activity, feed, item) = openFeed()
        assertEquals(listOf("r1", "r2"), feed.shortsAdapter.audioItems.map { it.id })

        assertEquals("Thirty seconds of monsoon", item.findViewById<TextView>(R.id.telve_lix_item_description).text.toString())
        val service = Robolectric.buildService(ShortsPlayerService::class.java).create().get()
        // Registers the service's binder so the app's bindService call connects to this instance,
        // whose state the test then reads.
        shadowOf(context).setComponentNameAndServiceForBindService(ComponentName(context, ShortsPlayerService::class.java), service.onBind(null))
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click debounce
        item.findViewById<android.view.View>(R.id.telve_lix_item_iv_telve_lix_item_play).performClick()
        shadowOf(getMainLooper()).idle()
        val player = activity.supportFragmentManager.findFragmentById(R.id.fcv_home_streamer_container) as ShortsPlayerFragment
        assertEquals(context.getString(R.string.listening_to, "Rain on tin roofs"),
            player.requireView().findViewById<TextView>(R.id.shorts_player_subtitle_text).text.toString())
        // Besides binding, the tap also starts the service.
        assertEquals(ShortsPlayerService::class.java.name, shadowOf(context).nextStartedService.component!!.className)

        // the bound service plays the tapped short, and its first play is counted by the server
        assertEquals("r1", service.getCurrentSongId())
        // Reports the short as prepared; the server's count for r1 is then read back through a
        // fresh Retrofit client until it shows the play.
        service.onSongPrepared()
        val streams = { RetrofitProvider().createRetrofit("https://api-gateway.example/prod/").create(AppApi::class.java)
            .getPagedItems(null, 5).blockingGet().audioReelsItems.first().streams }
        await { streams() == 41 }
    }

    @Test
    fun aShortWithoutATextColourStillShows() {
        // Every short's textColor is blanked before the fragment sees it.
        val (_, _, item) = openFeed { shorts -> ArrayList(shorts.map { it.copy(textColor = "") }) }
        assertEquals("Thirty seconds of monsoon", item.findViewById<TextView>(R.id.telve_lix_item_description).text.toString())
    }
}
