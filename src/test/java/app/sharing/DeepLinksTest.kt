/*
 * Calls DeepLinks.shareSongDeepLink for a song under show s1 and checks the short link it hands
 * back. When the song has square art, the test checks the link's host and query parameters; when
 * it has none, the link must be null.
 */
package app.sharing

import android.net.Uri
import android.os.Looper.getMainLooper
import com.network.eight.model.AudioData
import com.network.eight.model.Banners
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeepLinksTest {

    private fun share(song: AudioData): String? {
        // Starts as "none" rather than null, so the null asserted below proves the callback ran
        // and gave null.
        var link: String? = "none"
        DeepLinks.shareSongDeepLink(RuntimeEnvironment.getApplication(), song, "s1", "Monsoon Tales", "SONG") { link = it }
        // Idles the main looper so a callback posted there has run before link is read.
        shadowOf(getMainLooper()).idle()
        return link
    }

    /** Job 73: a song's short link opens the track page with the song, its parent and preview title; no art, no link. */
    @Test
    fun aSongsShortLinkNamesTheSong() {
        val link = Uri.parse(share(AudioData("e1", "The First Rain", bannerSquare = Banners(md = "https://img.example/e1.png"))))
        assertEquals("app.share.example", link.host)
        // The inner link is read decoded; its own query writes the space in the parent name as
        // '+'.
        assertEquals("https://www.share.example/track/?songId=e1&parentId=s1&parentName=Monsoon+Tales&type=SONG", link.getQueryParameter("link"))
        assertEquals("The First Rain", link.getQueryParameter("st"))

        assertNull(share(AudioData("e2", "Wet Platforms")))
    }
}
