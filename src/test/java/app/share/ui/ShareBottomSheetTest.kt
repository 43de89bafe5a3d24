/*
 * Opens the share sheet in the child fragment manager of a bare host fragment and reads the labels
 * of its target rows. It then clicks the first row and checks the link the share button carries.
 * The sheet gets its content only through the "data" argument, so the URL asserted at the end must
 * match the one parceled into it.
 */
package app.share.ui

import android.os.Bundle
import android.os.Looper.getMainLooper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.network.eight.android.R
import com.network.eight.model.ShareItemModel
import listeners.ShareListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShareBottomSheetTest {

    /** A screen that opens the sheet from its child fragment manager, as the song streamer does. */
    class Host : Fragment(), ShareListener {
        /**
         * Both listener callbacks are no-ops; the test checks only what the sheet itself shows.
         */
        override fun showShareFragment(fragment: ShareTemplateFragment) {}
        override fun hideShareFragment() {}
    }

    /** Job 71: the sheet lists the share targets and "More" hands the content's link to the share button. */
    @Test
    fun moreSharesTheContentsLink() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = Host()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val sheet = ShareBottomSheet().apply {
            arguments = Bundle().apply {
                putParcelable("data", ShareItemModel("song", "Asha Rao", "The First Rain", "Drama", "", "https://app.share.example/e1"))
            }
        }
        // showNow commits at once, so mainBinding can be used on the next line.
        sheet.showNow(host.childFragmentManager, "shareDialog")
        val list = sheet.mainBinding.list
        // Measuring and laying out by hand makes the list create its rows, so childCount covers
        // them.
        list.measure(0, 0); list.layout(0, 0, 1080, 1000)
        val labels = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.item_row_label).text.toString() }
        assertEquals(listOf("More", "Stories", "Facebook", "WhatsApp", "Instagram"), labels)

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Row 0 is "More", by the order asserted above; the idle after the click runs whatever the
        // click posted.
        list.getChildAt(0).performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals("https://app.share.example/e1", sheet.mainBinding.shareButton.shareContent!!.contentUrl.toString())
    }
}
