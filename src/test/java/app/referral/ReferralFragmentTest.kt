package app.referral

import testsupport.Screens
import testsupport.SignedIn
import testsupport.await
import testsupport.touch
import org.junit.Rule
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper.getMainLooper
import android.view.View
import com.network.eight.android.R
import com.network.eight.model.RewardsData
import com.network.eight.model.UserEntity
import com.network.eight.model.getLoggedInUserReferralCode
import com.network.eight.model.saveDataToPreference
import com.network.eight.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** The refer-and-earn card of My Space (HomeActivity's My Space tab), signed in as u1; native graphics, so text takes its real height. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReferralFragmentTest {

    @get:Rule
    val signedIn = SignedIn()

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        saveDataToPreference(UserEntity(userId = "u1"))
    }

    /** A tap past the app's 600 ms click debounce (Robolectric's clock starts near 0). */
    private fun tap(view: View) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    private fun openReferralCard(): ReferralFragment {
        val home = Screens.home()
        home.binding.bnvHomeMenu.selectedItemId = R.id.navigation_mySpace
        var referral: ReferralFragment? = null
        await {
            referral = home.supportFragmentManager.findFragmentById(R.id.fcv_home_my_space_container)
                ?.childFragmentManager?.findFragmentById(R.id.referral_container) as ReferralFragment?
            referral?.view != null
        }
        return referral!!
    }

    /** Job 67: the card asks the back end for the user's code and shows it; its share button shares it. */
    @Test
    fun mySpaceShowsTheReferralCode() {
        val fragment = openReferralCard()
        val card = fragment.copyWhatsappLayoutBinding
        await { getLoggedInUserReferralCode() != null }
        assertEquals(8, getLoggedInUserReferralCode()!!.length)
        assertEquals(getLoggedInUserReferralCode(), card.detailText.text.toString())

        touch(card.closeButton)
        val chooser = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(getLoggedInUserReferralCode(), share.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** Job 68: "Learn more" opens the rewards detail with the balance that allows withdrawing and the plans' points; a tap on its message copies the code. */
    @Test
    fun theRewardsDetailShowsWhatPointsBuy() {
        saveDataToPreference(UserEntity(userId = "u1", rewardsData = RewardsData(600, 0, 600, 3)))
        val card = openReferralCard()
        touch(card.requireView().findViewById(R.id.tv_referral_summary_learn_more))
        var detail: ReferralDetailFragment? = null
        await {
            detail = card.requireActivity().supportFragmentManager.fragments.filterIsInstance<ReferralDetailFragment>().firstOrNull()
            (detail?.binding?.cardList?.adapter?.itemCount ?: 0) > 0
        }
        // a non-premium user sees the sign-up row, then one row per plan
        assertEquals(3, detail!!.binding.cardList.adapter!!.itemCount)
        assertTrue(detail!!.binding.btReferralDetailWithdrawCash.isEnabled)

        // a tap on the message copies the code
        val message = detail!!.copyWhatsappLayoutBinding
        await { message.detailText.text.toString() == getLoggedInUserReferralCode() }
        touch(message.messageText)
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(getLoggedInUserReferralCode(), clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    /** Job 85: offline, the code request offers a retry; back online, the retry brings the code. */
    @Test
    fun offlineTheCardOffersARetry() {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = manager.getNetworkCapabilities(manager.activeNetwork)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, ShadowNetworkCapabilities.newInstance())
        val card = openReferralCard().copyWhatsappLayoutBinding
        assertEquals(View.VISIBLE, card.retryButton.visibility)
        assertEquals(View.GONE, card.progressBar.visibility)

        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, online)
        tap(card.retryButton)
        await { getLoggedInUserReferralCode() != null }
        assertEquals(getLoggedInUserReferralCode(), card.detailText.text.toString())
    }
}
