/*
 * Registers a contestant through EventRegistrationActivity and confirms it by reading the
 * participants list back over StationService. The activity starts with an EightEvent in its "data"
 * extra. It then receives the form details, followed by a temporary audio file's path. The test
 * keeps querying until Asha's entry appears, then checks its audio path and category.
 */
package com.network.eight.ui.home.menuFragments.liveStations.events.eventRegistration

import android.content.Intent
import app.api.service.RetrofitProvider
import app.api.service.StationService
import com.network.eight.model.EightEvent
import com.network.eight.model.RegisterEventRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import testsupport.SignedIn
import testsupport.await

@RunWith(RobolectricTestRunner::class)
class EventRegistrationActivityTest {

    @get:Rule
    val signedIn = SignedIn()

    /** Job 76: the contestant's details and recorded audio register them for the event at the stand-in. */
    @Test
    fun detailsAndAudioRegisterTheContestant() {
        val app = RuntimeEnvironment.getApplication()
        // The event allows audio uploads, and its "Singing" category matches both the request and
        // the participants query below.
        val event = EightEvent(
            id = "ev1", name = "Voice of Eight", banner = "", eventDateTime = "2026-12-31T18:00:00Z", created = 0, uploadAudio = true,
            category = arrayListOf("Singing"), rules = "One entry per contestant.", stage = 1, isOpen = true, registrationEndDate = ""
        )
        val activity = Robolectric.buildActivity(
            EventRegistrationActivity::class.java, Intent(app, EventRegistrationActivity::class.java).putExtra("data", event)
        ).setup().get()
        // Details are handed over before the audio, the same order the form and recorder would
        // follow.
        activity.onUserDataReceived(RegisterEventRequest("Asha", "Rao", "Singing", "asha@mail.example", "ev1"))
        // The file holds 64 bytes, 0 through 63, so the upload has non-empty content.
        val audio = File.createTempFile("entry", ".m4a").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        activity.uploadAudioFile(audio.path)
        val service = RetrofitProvider().createRetrofit("https://api-1.service.example/").create(StationService::class.java)
        // singleOrNull yields null both when no entry has the first name Asha and when several do.
        fun entry() = service.getParticipants("ev1", "Singing").blockingGet().singleOrNull { it.firstName == "Asha" }
        await { entry() != null }
        val entry = entry()!!
        // The stored audio path sits under the event's own id, which links the upload to ev1.
        assertTrue(entry.audio.startsWith("events/ev1/audio/"))
        assertEquals("Singing", entry.category)
    }
}
