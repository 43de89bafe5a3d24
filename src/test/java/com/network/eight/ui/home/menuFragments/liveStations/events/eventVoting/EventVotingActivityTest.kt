/*
 * Runs the event voting screen on one event passed under the "data" intent extra and checks that a
 * vote goes through from tap to count. The row starts at a vote count of 1; a tap on its vote
 * button should bring the vote-recorded toast and then a count of 2. The SignedIn rule supplies
 * the signed-in state, and await keeps polling until each condition holds, so answers that arrive
 * on other threads are waited for rather than raced.
 */
package com.network.eight.ui.home.menuFragments.liveStations.events.eventVoting

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.network.eight.android.R
import com.network.eight.model.EightEvent
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import testsupport.SignedIn
import testsupport.await

@RunWith(RobolectricTestRunner::class)
class EventVotingActivityTest {

    /**
     * A JUnit rule that sets up the signed-in state around each test before the activity is built.
     */
    @get:Rule
    val signedIn = SignedIn()

    /** Job 77: a vote from the voting screen is counted at the stand-in and the list shows it. */
    @Test
    fun aVoteIsCounted() {
        val app = RuntimeEnvironment.getApplication()
        // The event is passed whole as a Parcelable extra; only its id and fields the screen reads
        // matter here, with registration open and stage 1.
        val event = EightEvent(
            id = "ev1", name = "Voice of Eight", banner = "", eventDateTime = "2026-12-31T18:00:00Z", created = 0,
            category = arrayListOf("Singing", "Poetry"), rules = "", stage = 1, isOpen = true, registrationEndDate = ""
        )
        // setup() drives the activity through create, start and resume, so its first data load has
        // already been requested when this returns.
        val activity = Robolectric.buildActivity(
            EventVotingActivity::class.java, Intent(app, EventVotingActivity::class.java).putExtra("data", event)
        ).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_voting_list)
        // RecyclerView creates child views only after a layout pass. measure(0, 0) passes
        // UNSPECIFIED specs, and the layout to 1000 by 2000 pixels makes room for the first row,
        // so getChildAt(0) can return it. The pass is repeated on each call so rows rebound after
        // a data change are laid out again.
        fun row() = list.also { it.measure(0, 0); it.layout(0, 0, 1000, 2000) }.getChildAt(0)
        // Waits for exactly one item in the adapter and a laid-out row, since the list fills from
        // a network answer.
        await { list.adapter!!.itemCount == 1 && row() != null }
        assertEquals("1", row().findViewById<TextView>(R.id.tv_item_vote_count).text.toString())
        row().findViewById<android.view.View>(R.id.bt_item_vote).performClick()
        await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.vote_recorded), ShadowToast.getTextOfLatestToast())
        // The count is read from a freshly laid-out row, and the loop keeps going until the
        // server's updated count has been bound to it, rather than checking it once right after
        // the toast.
        await { row().findViewById<TextView>(R.id.tv_item_vote_count).text.toString() == "2" }
    }
}
