/*
 * Tests onboarding of a new user against a local EightBackend server. The first test logs a number
 * in through UserService and saves the token and the logged-in flag into EncryptedPrefs. It then
 * opens OnBoardingActivity and checks that a two-word name is refused and a one-word name
 * registers the user and opens Home. The second test only closes the screen with its close icon.
 * The server address goes into a system property that tearDown clears after stopping the server.
 */
package com.network.eight.ui.onboarding

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.api.service.RetrofitProvider
import app.api.service.UserService
import app.core.EncryptedPrefs
import backend.EightBackend
import com.network.eight.android.R
import com.network.eight.model.UserLoginRequest
import com.network.eight.ui.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.touch
import java.time.Duration

/** Onboarding of a signed-in new user: a name, its registration on the back-end stand-in, then Home. */
@RunWith(RobolectricTestRunner::class)
class OnBoardingActivityTest {

    /**
     * A new server per test instance. Only the first test starts it, but tearDown stops it either
     * way.
     */
    private val backend = EightBackend()

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(RetrofitProvider.BACKEND_PROPERTY)
    }

    @Test
    fun aOneWordNameRegistersTheUserAndOpensHome() {
        // Set before the login request and before the activity, so both send their requests to
        // this server.
        System.setProperty(RetrofitProvider.BACKEND_PROPERTY, "http://127.0.0.1:${backend.start(0)}/")
        // Logs in through the app's own Retrofit setup to get a token for this number, blocking
        // until the answer comes. The activity finds the user already logged in, as it would after
        // the login screen.
        val user = RetrofitProvider().createRetrofit("https://service-two.backend.example/").create(UserService::class.java)
            .loginUser(UserLoginRequest("f1", "+919800000042")).blockingGet()
        EncryptedPrefs.saveEncrypted(user.token, "userToken")
        EncryptedPrefs.putBoolean("isUserLoggedIn", true)
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        val name = activity.findViewById<EditText>(R.id.etUserName)
        val submit = activity.findViewById<View>(R.id.bt_register_action)

        // The button has a 600 ms debounce, so the looper is moved forward one second before each
        // tap; otherwise a tap right after setup would be dropped.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the button's 600 ms debounce
        name.setText("Asha Rao")
        submit.performClick()
        // Two words are refused, and the error text shows right away on the same tap, before any
        // request.
        assertEquals(activity.getString(R.string.validate_username_word), activity.findViewById<TextView>(R.id.tvUserNameError).text)

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        name.setText("Asha")
        submit.performClick()
        // Waits at most 500 rounds. Each round runs 50 ms of looper time and sleeps 10 ms of real
        // time, since the registration request answers on another thread. The loop leaves early
        // once any activity has been started.
        for (i in 0 until 500) {
            if (shadowOf(activity).peekNextStartedActivity() != null) break
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The registered flag is kept in EncryptedPrefs, where the launch flow can read it later.
        assertTrue(EncryptedPrefs.getBoolean("isUserRegistered"))
    }

    @Test
    fun theCloseIconLeavesOnboarding() {
        // No user is logged in here, and the close icon is expected to work all the same.
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        touch(activity.findViewById(R.id.ib_register_close_icon))
        assertTrue(activity.isFinishing)
    }
}
