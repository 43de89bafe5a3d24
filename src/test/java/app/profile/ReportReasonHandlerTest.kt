/*
 * Opens u2's profile inside HomeActivity, picks Report from its options popup to bring up the
 * report sheet, and then sends a reason through ReportReasonHandler. It checks that the profile's
 * view model reports success and that the back end recorded exactly one report naming u2 with that
 * reason.
 */
package app.profile

import testsupport.Screens
import testsupport.SignedIn
import testsupport.await
import testsupport.texts
import testsupport.touch
import org.junit.Rule
import android.os.Bundle
import android.os.Looper.getMainLooper
import app.dialogs.ReportOptionsSheet
import com.network.eight.model.GeneralResponse
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Reporting a user from their profile reaches the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class ReportReasonHandlerTest {

    @get:Rule
    val signedIn = SignedIn()

    @Test
    fun aReportWithItsReasonIsStoredByTheServer() {
        val activity = Screens.home()
        val profile = ProfileFragment().apply { arguments = Bundle().apply { putString("userId", "u2") } }
        activity.showFragment(profile, false)
        shadowOf(getMainLooper()).idle()

        // the options button drops down the "Report" row, which opens the report sheet
        touch(profile.binding.ibMore)
        // The popup is not a fragment, so its content view is reached through the application
        // shadow's latest popup window.
        val row = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        assertEquals(listOf("Report"), texts(row))
        // Advancing the clock one second clears the click debounce that started with the earlier
        // tap on the options button.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        row.performClick()
        shadowOf(getMainLooper()).idle()
        assertTrue(profile.childFragmentManager.findFragmentByTag("reportDialog") is ReportOptionsSheet)

        // The handler is invoked directly with the reason rather than through a row of the sheet.
        ReportReasonHandler(profile, 1)("Spam")
        await { profile.profileVm.reportLiveData.value != null }
        assertEquals(true, (profile.profileVm.reportLiveData.value as GeneralResponse).isSuccess)
        // This checks the stored reports on the back end, so a success response without a stored
        // report would fail.
        assertEquals(listOf("u2" to "Spam"), signedIn.backend.reports.map { it.get("reportee").asString to it.get("type").asString })
    }
}
