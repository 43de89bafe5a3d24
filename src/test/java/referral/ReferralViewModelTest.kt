/*
 * Checks that two fresh view models that each generate a referral code give back the same code,
 * and that the first code is stored as the logged-in user's. generatedCode drives the main looper
 * until the view model posts a response.
 */
package referral

import android.os.Looper.getMainLooper
import com.network.eight.model.GenerateReferralResponse
import com.network.eight.model.UserEntity
import com.network.eight.model.getLoggedInUserReferralCode
import com.network.eight.model.saveDataToPreference
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.SignedIn

/** ReferralViewModel against the back-end stand-in, pointed at it by eight.backend. */
@RunWith(RobolectricTestRunner::class)
class ReferralViewModelTest {

    @get:Rule
    val signedIn = SignedIn()
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        saveDataToPreference(UserEntity(userId = "u1"))
    }

    private fun generatedCode(vm: ReferralViewModel): String {
        // Cleared first so that a value left by an earlier call is not taken as this call's
        // answer.
        vm.referralCodeLiveData.value = null
        vm.generateReferralCode(context)
        // Up to 500 rounds of draining the main looper and sleeping 10 ms, about five seconds in
        // all, because the answer may be posted from another thread.
        repeat(500) {
            shadowOf(getMainLooper()).idle()
            (vm.referralCodeLiveData.value as GenerateReferralResponse?)?.let { return it.referralCode }
            Thread.sleep(10)
        }
        throw AssertionError("no referral code; error: ${vm.referralErrorLiveData.value}")
    }

    @Test
    fun aReferralCodeGeneratedOnceStaysTheUsers() {
        val first = generatedCode(ReferralViewModel())
        assertEquals(first, getLoggedInUserReferralCode())
        assertEquals(first, generatedCode(ReferralViewModel()))
    }
}
