package referral

import app.subscription.ui.UpiCollectViewModel
import com.network.eight.model.RewardsData
import com.network.eight.model.UserEntity
import com.network.eight.model.getLoggedInUserData
import com.network.eight.model.saveDataToPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.SignedIn
import testsupport.await

/** The withdraw screen's save chain (UpiDetailsFragment): UPI check, then ReferralViewModel.saveUpiDetails. */
@RunWith(RobolectricTestRunner::class)
class WithdrawalTest {

    @get:Rule
    val signedIn = SignedIn()

    /** Job 69: a checked UPI id sends the whole balance as a withdrawal request to the stand-in. */
    @Test
    fun aWithdrawalRequestReachesTheBackend() {
        saveDataToPreference(UserEntity(userId = "u1", firstName = "Asha", rewardsData = RewardsData(600, 0, 600, 3)))
        val collectVm = UpiCollectViewModel()
        val referralVm = ReferralViewModel()
        collectVm.successLiveData.observeForever { referralVm.saveUpiDetails(it, "Asha Rao", "Kerala") }

        // A mistyped UPI id is refused on the device: nothing is sent.
        collectVm.upiCollect("asha.upi")
        assertEquals("Please enter a valid UPI ID", collectVm.errorLiveData.value)
        assertNull(collectVm.successLiveData.value)

        collectVm.upiCollect(" asha@okbank ")
        await { referralVm.sharedLiveData.value != null }
        assertEquals("Withdrawal of ₹600 requested", referralVm.sharedLiveData.value)
        val request = signedIn.backend.withdrawals.single()
        assertEquals(listOf("asha@okbank", "Asha Rao", "600", "u1"), listOf("upi", "fullName", "amount", "userId").map { request[it].asString })
        assertEquals(0, getLoggedInUserData()!!.rewardsData!!.currentBalance)
    }
}
