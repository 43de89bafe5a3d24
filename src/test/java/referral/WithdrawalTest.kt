package referral

import android.os.Looper.getMainLooper
import app.api.service.RetrofitProvider
import app.core.EncryptedPrefs
import app.model.stats.AppPreferences
import app.subscription.ui.UpiCollectViewModel
import backend.EightBackend
import com.network.eight.model.RewardsData
import com.network.eight.model.UserEntity
import com.network.eight.model.getLoggedInUserData
import com.network.eight.model.saveDataToPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The withdraw screen's save chain (UpiDetailsFragment): UPI check, then ReferralViewModel.saveUpiDetails. */
@RunWith(RobolectricTestRunner::class)
class WithdrawalTest {

    private val backend = EightBackend()

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(RetrofitProvider.BACKEND_PROPERTY)
    }

    /** Job 69: a checked UPI id sends the whole balance as a withdrawal request to the stand-in. */
    @Test
    fun aWithdrawalRequestReachesTheBackend() {
        AppPreferences.init(RuntimeEnvironment.getApplication())
        System.setProperty(RetrofitProvider.BACKEND_PROPERTY, "http://127.0.0.1:${backend.start(0)}/")
        EncryptedPrefs.saveEncrypted("token-u1", "userToken")
        saveDataToPreference(UserEntity(userId = "u1", firstName = "Asha", rewardsData = RewardsData(600, 0, 600, 3)))
        val collectVm = UpiCollectViewModel()
        val referralVm = ReferralViewModel()
        collectVm.successLiveData.observeForever { referralVm.saveUpiDetails(it, "Asha Rao", "Kerala") }

        // A mistyped UPI id is refused on the device: nothing is sent.
        collectVm.upiCollect("asha.upi")
        assertEquals("Please enter a valid UPI ID", collectVm.errorLiveData.value)
        assertNull(collectVm.successLiveData.value)

        collectVm.upiCollect(" asha@okbank ")
        repeat(500) {
            shadowOf(getMainLooper()).idle()
            if (referralVm.sharedLiveData.value != null) return@repeat
            Thread.sleep(10)
        }
        assertEquals("Withdrawal of ₹600 requested", referralVm.sharedLiveData.value)
        val request = backend.withdrawals.single()
        assertEquals(listOf("asha@okbank", "Asha Rao", "600", "u1"), listOf("upi", "fullName", "amount", "userId").map { request[it].asString })
        assertEquals(0, getLoggedInUserData()!!.rewardsData!!.currentBalance)
    }
}
