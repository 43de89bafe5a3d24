/*
 * Drives ColdStartActivity under Robolectric against a local EightBackend. The backend's URL is
 * put into a system property before the activity is built. The test then picks the first list
 * item, submits, and repeats both steps. It checks that the activity finishes with RESULT_OK and
 * that exactly one entry is saved under each preference key. tearDown stops the backend and clears
 * the property after each test.
 */
package com.network.eight.ui.coldStart

import android.app.Activity
import android.os.Looper.getMainLooper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.api.service.RetrofitProvider
import backend.EightBackend
import com.network.eight.android.R
import com.network.eight.model.getUserSelectedRecommendationsBy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Cold start, started with its intent (nothing in this version starts it): a language, then a genre. */
@RunWith(RobolectricTestRunner::class)
class ColdStartActivityTest {

    private val backend = EightBackend()

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(RetrofitProvider.BACKEND_PROPERTY)
    }

    @Test
    fun aLanguageThenAGenreAreSavedAndTheScreenReturnsOk() {
        // Port 0 asks the backend for any free port, and the port that start returns goes into the
        // URL.
        System.setProperty(RetrofitProvider.BACKEND_PROPERTY, "http://127.0.0.1:${backend.start(0)}/")
        val activity = Robolectric.buildActivity(ColdStartActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_cold_start)
        val submit = activity.findViewById<View>(R.id.bt_cold_start_submit)
        /** Waits for the step's list, lays it out and taps its first item. */
        fun pickFirst() {
            // Polls at most 500 rounds, each advancing the main looper 50 ms and sleeping 10 ms of
            // real time; if the adapter never fills, the loop simply ends and the tap below still
            // runs.
            for (i in 0 until 500) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50))
                if ((list.adapter?.itemCount ?: 0) > 0) break
                Thread.sleep(10)
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the clicks' 600 ms debounce
            // measure(0, 0) is an unspecified MeasureSpec; laying out into a 1000 by 1000 box
            // makes the RecyclerView create child views, so getChildAt(0) exists.
            list.measure(0, 0); list.layout(0, 0, 1000, 1000)
            list.getChildAt(0).performClick()
        }
        pickFirst()
        // The first pass picks a language; submitting moves the screen to the genre step.
        submit.performClick()
        pickFirst()
        submit.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Each step tapped one item once, so each key holds a single entry; a null list would fail
        // this as a mismatch.
        assertEquals(1, getUserSelectedRecommendationsBy("userPreferenceLanguages")?.size)
        assertEquals(1, getUserSelectedRecommendationsBy("userPreferenceGenres")?.size)
    }
}
