/*
 * Checks that BusyDialog shows one of the loading messages kept in encrypted preferences, and that
 * cancelling it calls the callback passed to its constructor. The preferences are set up before
 * the dialog exists. The main looper is idled after each step, so work the dialog posts has run
 * before the test checks it.
 */
package app.dialogs

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.core.EncryptedPrefs
import app.model.stats.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BusyDialogTest {

    @Test
    fun showsAStoredLoadingMessageAndCancelCallsOnDismiss() {
        // Runs before the save and before the dialog is built, so the stored list is in place when
        // the dialog reads it.
        AppPreferences.init(RuntimeEnvironment.getApplication())
        // Two messages with empty images are stored under one key. The title check accepts either
        // message, so the test passes whichever one the dialog picks.
        EncryptedPrefs.saveEncrypted(
            """[{"image":"","message":"Tuning in"},{"image":"","message":"Almost there"}]""",
            "loadingMessages"
        )
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var dismissed = 0
        // The lambda only counts calls, so the final assert can tell one call from none or two.
        val dialog = BusyDialog(activity) { dismissed++ }
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()

        val title = dialog.findViewById<android.widget.TextView>(com.network.eight.R.id.loading_item_title_text)
        assertTrue(title.text.toString() in setOf("Tuning in", "Almost there"))

        // A cancel (back press, outside touch) reaches onDismiss; a plain dismiss() does not.
        dialog.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        // One cancel gives exactly one call.
        assertEquals(1, dismissed)
    }
}
