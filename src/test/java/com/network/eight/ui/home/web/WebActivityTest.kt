/*
 * Builds WebActivity with or without a "data" URL extra. It checks that the named page is loaded
 * with JavaScript turned on, and that without the extra the activity finishes during setup instead
 * of loading anything.
 */
package com.network.eight.ui.home.web

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    /**
     * The extra is added only for a non-null url, so launch(null) yields an intent that has no
     * "data" key at all rather than one holding a null.
     */
    private fun launch(url: String?) = Robolectric.buildActivity(
        WebActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java).apply { url?.let { putExtra("data", it) } }
    ).setup().get()

    /** Job 80: the page the intent names is loaded, JavaScript on. */
    @Test
    fun loadsThePageItsIntentNames() {
        val activity = launch("https://www.terms.example/faq")
        val webView = activity.binding.webView
        // The WebView's shadow records the last URL passed to loadUrl, which shows what was
        // requested without any network access.
        assertEquals("https://www.terms.example/faq", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
    }

    /** Without a "data" URL the screen closes instead of loading. */
    @Test
    fun closesWithoutAUrl() {
        // isFinishing is already true after setup(), which means the activity called finish during
        // its own startup.
        assertTrue(launch(null).isFinishing)
    }
}
