package referral

import android.os.Looper.getMainLooper
import app.api.service.RetrofitProvider
import app.core.EncryptedPrefs
import app.model.stats.AppPreferences
import backend.EightBackend
import com.network.eight.model.GenerateReferralResponse
import com.network.eight.model.UserEntity
import com.network.eight.model.getLoggedInUserReferralCode
import com.network.eight.model.saveDataToPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** ReferralViewModel against the back-end stand-in, pointed at it by eight.backend. */
@RunWith(RobolectricTestRunner::class)
class ReferralViewModelTest {

    private val backend = EightBackend()
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppPreferences.init(context)
        System.setProperty(RetrofitProvider.BACKEND_PROPERTY, "http://127.0.0.1:${backend.start(0)}/")
        EncryptedPrefs.saveEncrypted("token-u1", "userToken")
        saveDataToPreference(UserEntity(userId = "u1"))
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(RetrofitProvider.BACKEND_PROPERTY)
    }

    private fun generatedCode(vm: ReferralViewModel): String {
        vm.referralCodeLiveData.value = null
        vm.generateReferralCode(context)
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
