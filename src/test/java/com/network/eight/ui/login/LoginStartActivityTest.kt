/*
 * Opens LoginStartActivity, taps its Get Started button once the button's debounce window has
 * passed, and checks that the next activity started is LoginActivity.
 */
package com.network.eight.ui.login

import android.os.Looper.getMainLooper
import android.view.View
import com.network.eight.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginStartActivityTest {

    @Test
    fun getStartedOpensThePhoneLogin() {
        val activity = Robolectric.buildActivity(LoginStartActivity::class.java).setup().get()
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the button's 600 ms debounce
        activity.findViewById<View>(R.id.bt_login_start_get_started).performClick()
        // nextStartedActivity takes the first intent the activity started. Its component names the
        // target class.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
