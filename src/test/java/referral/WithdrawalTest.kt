/*
 * Drives the home screen from the My Space tab to the referral card, then its detail screen, then
 * the UPI form. A malformed UPI id must give the generic error toast and send nothing. A padded
 * valid id must send one request with the trimmed id, the name, the whole balance of 600 and the
 * user id, after which the stored balance is 0. Each step waits for its fragment's view, since
 * fragments are attached only as the looper runs.
 */
package referral

import app.referral.ReferralDetailFragment
import app.referral.ReferralFragment
import app.referral.UpiDetailsFragment
import com.network.eight.R
import com.network.eight.customViews.LabelledEditText
import com.network.eight.model.getLoggedInUserData
import com.network.eight.model.UserEntity
import com.network.eight.model.saveDataToPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import testsupport.Screens
import testsupport.SignedIn
import testsupport.await
import testsupport.touch

/** Withdrawing the referral cash as My Space leads to it: the card's Withdraw cash, the rewards detail's, then the UPI form's Save. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WithdrawalTest {

    @get:Rule
    val signedIn = SignedIn()

    /** Job 69: a checked UPI id sends the whole balance (the stand-in's 600 points) as a withdrawal request. */
    @Test
    fun aWithdrawalRequestReachesTheBackend() {
        saveDataToPreference(UserEntity(userId = "u1", firstName = "Asha"))
        val home = Screens.home()
        home.binding.bnvHomeMenu.selectedItemId = R.id.navigation_mySpace
        var card: ReferralFragment? = null
        // The card sits in the My Space fragment's child manager, so it is looked up two levels
        // down.
        await {
            card = home.supportFragmentManager.findFragmentById(R.id.fcv_home_my_space_container)
                ?.childFragmentManager?.findFragmentById(R.id.referral_container) as ReferralFragment?
            card?.view != null
        }
        touch(card!!.requireView().findViewById(R.id.bt_referral_summary_withdraw_cash))
        var detail: ReferralDetailFragment? = null
        await { detail = home.supportFragmentManager.fragments.filterIsInstance<ReferralDetailFragment>().firstOrNull(); detail?.view != null }
        // A disabled button ignores the tap, so the test waits until the detail screen enables it.
        await { detail!!.binding.btReferralDetailWithdrawCash.isEnabled }
        touch(detail!!.binding.btReferralDetailWithdrawCash)
        var form: UpiDetailsFragment? = null
        await { form = home.supportFragmentManager.fragments.filterIsInstance<UpiDetailsFragment>().firstOrNull(); form?.view != null }
        // The ids are reused: phone_input takes the UPI id and email_input takes the full name, as
        // the request check below confirms.
        val upi = form!!.requireView().findViewById<LabelledEditText>(R.id.phone_input)
        form!!.requireView().findViewById<LabelledEditText>(R.id.email_input).setValue("Asha Rao")

        // A mistyped UPI id is refused on the device: nothing is sent.
        upi.setValue("asha.upi")
        touch(form!!.requireView().findViewById(R.id.save_button))
        assertEquals(home.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast())
        assertTrue(signedIn.backend.withdrawals.isEmpty())

        upi.setValue(" asha@okbank ")
        touch(form!!.requireView().findViewById(R.id.save_button))
        await { ShadowToast.getTextOfLatestToast() == "Withdrawal of ₹600 requested" }
        // single() fails when there is no request or more than one, so a repeated send would also
        // fail the test.
        val request = signedIn.backend.withdrawals.single()
        // asString also reads numbers, so amount matches whether it was sent as 600 or as "600".
        assertEquals(listOf("asha@okbank", "Asha Rao", "600", "u1"), listOf("upi", "fullName", "amount", "userId").map { request[it].asString })
        assertEquals(0, getLoggedInUserData()!!.rewardsData!!.currentBalance)
    }
}
