package com.network.eight.android

import android.util.TypedValue
import app.R as AppR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    @Test
    fun manifestThemeAndPinnedIdsLoad() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("com.network.eight.android", app.packageName)
        assertEquals("Eight", app.applicationInfo.loadLabel(app.packageManager).toString())

        val theme = app.resources.newTheme().apply { applyStyle(app.applicationInfo.theme, true) }
        val value = TypedValue()
        assertTrue(theme.resolveAttribute(com.google.android.material.R.attr.colorPrimary, value, true))
        assertEquals(app.getColor(R.color.colorPrimary), value.data)

        // literal numbers written in the code keep their values, and name the same resources
        // under the other R packages the code imports
        assertEquals(2131362535, R.id.ib_notification_back_icon)
        assertEquals(2131362535, com.network.eight.R.id.ib_notification_back_icon)
        assertEquals(2131952348, AppR.string.error_no_internet_connection)
        assertEquals(app.getString(2131952348), app.getString(R.string.error_no_internet_connection))
        assertEquals("2 streams", "2 " + app.resources.getQuantityString(2131820555, 2, 2))
    }
}
