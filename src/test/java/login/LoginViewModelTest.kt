/*
 * Drives LoginViewModel the way the login screen does, against a local EightBackend server: send a
 * code, then verify it. Results are read from the verification state LiveData, the error LiveData,
 * the intents broadcast on the application, and the flags and user data in EncryptedPrefs. setUp
 * initialises AppPreferences and Firebase, signs out, and points the Retrofit property at the
 * freshly started server before any request is made. await runs the main looper between checks,
 * because requests answer on other threads and post their results back to it.
 */
package login

import android.app.Application
import android.os.Looper.getMainLooper
import app.api.service.RetrofitProvider
import app.core.EncryptedPrefs
import app.model.stats.AppPreferences
import backend.EightBackend
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Phone login as LoginActivity drives LoginViewModel: send a code, then verify it, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {

    private val backend = EightBackend()
    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so each test starts with a new view model and
     * empty LiveData.
     */
    private val viewModel = LoginViewModel()

    @Before
    fun setUp() {
        AppPreferences.init(context)
        // The default FirebaseApp can be initialised only once per process, so this runs only
        // while none exists.
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("eight").setApiKey("key").build())
        FirebaseAuth.getInstance().signOut()
        System.setProperty(RetrofitProvider.BACKEND_PROPERTY, "http://127.0.0.1:${backend.start(0)}/")
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(RetrofitProvider.BACKEND_PROPERTY)
    }

    /** Runs the main looper until the condition holds: the requests answer on other threads. */
    private fun await(condition: () -> Boolean) {
        // This gives up after 500 rounds, each idling the looper and sleeping 10 ms, which is
        // about five seconds plus the looper work.
        repeat(500) {
            shadowOf(getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("no answer")
    }

    /**
     * The actions of every intent broadcast on the application so far, in order. Shadow broadcasts
     * are recorded whether or not a receiver is registered.
     */
    private fun broadcasts() = shadowOf(context).broadcastIntents.map { it.action }

    /** The code the server sent to +91[phone], once the screen has moved to the code step. */
    private fun sendCode(phone: String): String {
        var codeStep = false
        // Any emission of the verification state counts as having reached the code step. The
        // observer stays attached, since observeForever needs no lifecycle owner.
        viewModel.verificationState.observeForever { codeStep = true }
        viewModel.sendOtp(context, phone)
        // Both the move to the code step and the server's record of a code for +91 plus the number
        // must hold before the code is read.
        await { codeStep && backend.sentOtp("+91$phone") != null }
        // This reads the same code again, which is non-null because the await above confirmed it.
        return backend.sentOtp("+91$phone")!!
    }

    @Test
    fun aWrongCodeShowsTheServersMessageAndLogsNobodyIn() {
        val sent = sendCode("9800000042")
        // A code that can't match: if the server sent 000000, 111111 is verified, and otherwise
        // 000000.
        viewModel.verifyOtp(context, if (sent == "000000") "111111" else "000000")
        await { viewModel.getErrorData().value != null }
        assertEquals("Invalid OTP", viewModel.getErrorData().value)
        assertFalse(EncryptedPrefs.getBoolean("isUserLoggedIn"))
        // A failed verification broadcasts nothing, so neither the register nor the logged-in
        // action is sent.
        assertTrue(broadcasts().isEmpty())
    }

    @Test
    fun theRightCodeLogsInAndTellsANewUserFromARegisteredOne() {
        // A number the server doesn't know yet counts as a new user. The code is verified, the
        // "registerUser" action is sent, and the token is stored while the registered flag stays
        // false.
        viewModel.verifyOtp(context, sendCode("9800000042"))
        await { "registerUser" in broadcasts() }
        assertFalse(EncryptedPrefs.getBoolean("isUserRegistered"))
        assertTrue(EncryptedPrefs.getString("userToken").orEmpty().isNotEmpty())

        // 9800000001 belongs to registered user u1. The same view model then sends "userLoggedIn",
        // sets both flags, and stores u1 as the user id.
        viewModel.verifyOtp(context, sendCode("9800000001"))
        await { "userLoggedIn" in broadcasts() }
        assertTrue(EncryptedPrefs.getBoolean("isUserLoggedIn"))
        assertTrue(EncryptedPrefs.getBoolean("isUserRegistered"))
        assertEquals("u1", EncryptedPrefs.getUserId())
    }
}
