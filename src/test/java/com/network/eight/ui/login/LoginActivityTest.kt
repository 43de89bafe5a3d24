/*
 * Drives LoginActivity through its views against a local EightBackend server. It covers phone
 * login with a wrong code and then the right one, the way back from the code step, a registered
 * user's login by phone or Google, and the terms link. Each test gets its own server started on a
 * free port. Its address goes into a system property before the activity is built, and the
 * property is cleared after the server stops. Firebase Auth is signed out first, so no earlier
 * user carries over. Results are read from the toast shadow, the activity's started intents and
 * the server's record of sent codes.
 */
package com.network.eight.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.MotionEvent
import android.widget.EditText
import android.widget.TextView
import app.api.service.RetrofitProvider
import backend.EightBackend
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.FirebaseAuth
import com.network.eight.android.R
import com.network.eight.ui.home.HomeActivity
import com.network.eight.ui.onboarding.OnBoardingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import testsupport.awaitValue

/** Phone login as the user does it on LoginActivity, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    /**
     * A new server per test instance. It is started in setUp and stopped in tearDown, so nothing
     * it records leaks between tests.
     */
    private val backend = EightBackend()
    private lateinit var activity: LoginActivity

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        // FirebaseApp keeps one default app per process and throws if it is initialised twice, so
        // it is set up only when no app exists yet.
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("eight").setApiKey("key").build())
        FirebaseAuth.getInstance().signOut()
        // start(0) binds any free port and returns it. The property is set before the activity
        // exists, so anything reading it while the activity is created sees the local address.
        System.setProperty(RetrofitProvider.BACKEND_PROPERTY, "http://127.0.0.1:${backend.start(0)}/")
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        backend.stop()
        // The property is cleared, so a later test that doesn't start a server can't send requests
        // to this stopped port.
        System.clearProperty(RetrofitProvider.BACKEND_PROPERTY)
    }

    /** Types [text] into the field and taps the action button (send code, then submit). */
    private fun enter(text: String) {
        // The same helper serves both steps: the phone number goes into the field and the button
        // sends the code, then the code goes into the same field and the same button submits it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the buttons' 600 ms debounce
        activity.findViewById<EditText>(R.id.et_guest_login_input_field).setText(text)
        activity.findViewById<android.view.View>(R.id.bt_guest_login_action_button).performClick()
    }

    /** Asks a code for +91[phone] and hands over the one the server sent. */
    private fun sendCode(phone: String): String {
        enter(phone)
        // The server keys sent codes by the full number, so a phone of 9800000042 is looked up as
        // +919800000042. awaitValue waits until one has been sent.
        return awaitValue { backend.sentOtp("+91$phone") }
    }

    /**
     * Returns the class name of the first activity the login screen started, waiting until there
     * is one. The component is expected to be set, and the !! fails the test otherwise.
     */
    private fun nextScreen() = awaitValue { shadowOf(activity).nextStartedActivity }.component!!.className

    @Test
    fun aWrongCodeShowsItsErrorAndTheRightOneOpensOnboarding() {
        val sent = sendCode("9800000042")
        // The code header becoming visible marks the switch to the code step. The wrong code is
        // entered only after that switch.
        awaitValue { activity.findViewById<android.view.View>(R.id.tv_guest_login_otp_header).takeIf { it.isShown } }
        // This picks a code that can't match the one sent: if the server sent 000000, 111111 is
        // entered, and otherwise 000000.
        enter(if (sent == "000000") "111111" else "000000")
        assertEquals("Invalid OTP", awaitValue { ShadowToast.getTextOfLatestToast() })
        enter(sent)
        assertEquals(OnBoardingActivity::class.java.name, nextScreen())
    }

    /** Job 5: in the code step, a tap on the number in the header goes back to phone entry. */
    @Test
    fun theNumberInTheCodeStepsHeaderGoesBackToPhoneEntry() {
        sendCode("9800000042")
        val header = awaitValue { activity.findViewById<TextView>(R.id.tv_guest_login_otp_header).takeIf { it.isShown } }
        val text = header.text.toString()
        // The line holding the last character of the header, which the y coordinate below aims
        // into.
        val line = header.layout.getLineForOffset(text.length - 1)
        // Layout offsets are measured from the text area, so the left padding is added. The x
        // lands just after the first digit of the number, and so inside it.
        val x = header.totalPaddingLeft + header.layout.getPrimaryHorizontal(text.indexOf("9800000042") + 1)
        // The y is one pixel below the top of that line, which keeps the touch on the same line as
        // the x.
        val y = header.totalPaddingTop + header.layout.getLineTop(line) + 1f
        // A down and an up at the same point make a tap that a clickable span in the header's text
        // can act on. Both events use time 0 and no meta state.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { header.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, y, 0)) }
        // Runs the posted work so the screen has switched steps before it is checked.
        shadowOf(getMainLooper()).idle()
        assertFalse(header.isShown)
        // The phone step is recognised by the input field's hint going back to the phone hint.
        assertEquals(activity.getString(R.string.phone_hint), activity.findViewById<EditText>(R.id.et_guest_login_input_field).hint.toString())
    }

    @Test
    fun aRegisteredUsersCodeOpensHome() {
        // 9800000001 is the number the server treats as a registered user, so the right code leads
        // to Home rather than onboarding.
        val sent = sendCode("9800000001")
        awaitValue { activity.findViewById<android.view.View>(R.id.tv_guest_login_otp_header).takeIf { it.isShown } }
        enter(sent)
        assertEquals(HomeActivity::class.java.name, nextScreen())
    }

    @Test
    fun aRegisteredUsersGoogleAccountOpensHome() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<android.view.View>(R.id.bt_guest_login_google_button).performClick()
        // The Google button starts the sign-in activity for a result. That intent is needed to
        // answer it below.
        val signIn = shadowOf(activity).nextStartedActivity
        // Google's sign-in screen hands back the account picked under its own extra
        val account = GoogleSignInAccount.zaa("g1", "google-id-token", "asha@mail.example", "Asha", "Asha", null, null, 0L, "g1", emptySet())
        // This delivers RESULT_OK for that request, as the sign-in screen would on return, with
        // the chosen account under the extra the app reads.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        assertEquals(HomeActivity::class.java.name, nextScreen())
    }

    @Test
    fun theTermsLinkOpensTheTermsPageInABrowser() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<android.view.View>(R.id.tv_guest_login_tnc).performClick()
        // The terms link opens a view intent whose data is the terms page URL, rather than an
        // activity inside the app.
        assertEquals("https://www.terms.example/terms-and-conditions", shadowOf(activity).nextStartedActivity.dataString)
    }
}
