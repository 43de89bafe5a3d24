/*
 * Saves user id u1, opens GoLiveActivity under the signed-in state from SignedIn, and waits for
 * its station list to fill from the server. It then lays the list out and checks that exactly one
 * station, Morning Raga, is shown.
 */
package com.network.eight.ui.stations

import android.widget.TextView
import app.core.EncryptedPrefs
import com.network.eight.android.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.SignedIn
import testsupport.await

@RunWith(RobolectricTestRunner::class)
class GoLiveActivityTest {

    @get:Rule
    val signedIn = SignedIn()

    /** Job 74: the go-live screen lists the signed-in user's own stations from the back end. */
    @Test
    fun listsTheUsersStation() {
        // The screen lists the stations of the user id stored here, so it must be saved before the
        // activity is built.
        EncryptedPrefs.saveEncrypted("u1", "userId")
        val list = Robolectric.buildActivity(GoLiveActivity::class.java).setup().get().binding.rvLiveStationRecycler
        // Waits only for the adapter to have items, since the list is filled by a network answer.
        await { list.adapter!!.itemCount > 0 }
        // RecyclerView creates its rows only in a layout pass. Without this, getChildAt(0) below
        // would return null.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Morning Raga", list.getChildAt(0).findViewById<TextView>(R.id.tv_item_station_name).text.toString())
    }
}
