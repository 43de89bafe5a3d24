package app.profile

import testsupport.Screens
import testsupport.SignedIn
import testsupport.await
import org.junit.Rule
import android.os.Bundle
import android.os.Looper.getMainLooper
import com.network.eight.model.GeneralResponse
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

        ReportReasonHandler(profile, 1)("Spam")
        await { profile.profileVm.reportLiveData.value != null }
        assertEquals(true, (profile.profileVm.reportLiveData.value as GeneralResponse).isSuccess)
        assertEquals(listOf("u2" to "Spam"), signedIn.backend.reports.map { it.get("reportee").asString to it.get("type").asString })
    }
}
