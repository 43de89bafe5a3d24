/*
 * Checks that NextEpisodeLoader, given a page of a PREMIUM series, appends only that page's guest
 * episodes to AppSession.audioList and moves the view model's index on. The list and the index are
 * set up before the call and read after it.
 */
package player.audio

import app.core.AppSession
import app.core.ContentSource
import app.core.ContentType
import app.core.StreamType
import com.network.eight.model.AudioData
import com.network.eight.model.SongDataClicked
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NextEpisodeLoaderTest {

    @Test
    fun freeUserGetsOnlyTheGuestEpisodesOfAPremiumSeries() {
        // The shared list outlives a test, so it is emptied first.
        AppSession.audioList.clear()
        AppSession.audioList.add(AudioData(songId = "e1", name = "one", isGuest = true))
        val vm = PlaybackViewModel()
        vm.currentIndex = 0
        vm.songDataClicked = SongDataClicked(AppSession.audioList, "show", 0, "p1", null, StreamType.Series,
            ContentSource.HOME, "PREMIUM", null, null, null, false, 3)
        val page = arrayListOf(AudioData(songId = "e2", name = "paid", isGuest = false),
            AudioData(songId = "e3", name = "free", isGuest = true))

        NextEpisodeLoader(vm, ContentType.PUBLISH_RECORD, RuntimeEnvironment.getApplication(), 0L)(page)

        assertEquals(listOf("e1", "e3"), AppSession.audioList.map { it.songId })
        // Index 0 pointed at e1, and the loader moves it to 1, where the appended e3 now sits.
        assertEquals(1, vm.currentIndex)
    }
}
