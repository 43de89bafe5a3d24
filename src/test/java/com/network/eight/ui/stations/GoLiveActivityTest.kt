package com.network.eight.ui.stations

import android.os.Looper.getMainLooper
import android.widget.TextView
import app.api.service.RetrofitProvider
import app.core.EncryptedPrefs
import app.model.stats.AppPreferences
import backend.EightBackend
import com.network.eight.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GoLiveActivityTest {

    private val backend = EightBackend()

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(RetrofitProvider.BACKEND_PROPERTY)
    }

    /** Job 74: the go-live screen lists the signed-in user's own stations from the back end. */
    @Test
    fun listsTheUsersStation() {
        AppPreferences.init(RuntimeEnvironment.getApplication())
        System.setProperty(RetrofitProvider.BACKEND_PROPERTY, "http://127.0.0.1:${backend.start(0)}/")
        EncryptedPrefs.saveEncrypted("token-u1", "userToken")
        EncryptedPrefs.saveEncrypted("u1", "userId")
        val list = Robolectric.buildActivity(GoLiveActivity::class.java).setup().get().binding.rvLiveStationRecycler
        repeat(500) {
            shadowOf(getMainLooper()).idle()
            if (list.adapter!!.itemCount > 0) return@repeat
            Thread.sleep(10)
        }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Morning Raga", list.getChildAt(0).findViewById<TextView>(R.id.tv_item_station_name).text.toString())
    }
}
