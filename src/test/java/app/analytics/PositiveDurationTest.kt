/*
 * Checks calculatePositiveDuration: 117 of 120 seconds snaps to 120, 100 stays 100, and 130 is
 * capped at 120. Zero seconds, or the id "silent_audio" even after 60 seconds, gives null.
 */
package app.analytics

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PositiveDurationTest {
    @Test
    fun listenedSecondsSnapToTheEndAndStopThere() {
        assertEquals(120, calculatePositiveDuration(117, 120, "e1"))
        assertEquals(100, calculatePositiveDuration(100, 120, "e1"))
        assertEquals(120, calculatePositiveDuration(130, 120, "e1"))
        // nothing listened, or the silent filler track: no event at all
        assertNull(calculatePositiveDuration(0, 120, "e1"))
        assertNull(calculatePositiveDuration(60, 120, "silent_audio"))
    }
}
