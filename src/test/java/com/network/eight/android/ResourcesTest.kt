/*
 * Checks that the app's resources load under Robolectric: the package name, the label, the
 * manifest theme's primary colour, and literal resource integers that must match the generated ids
 * across the R classes the code imports. A second test loads each source file's class outside the
 * sandbox. It fails if any final Activity or Service subclass is not declared in the manifest.
 */
package com.network.eight.android

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.util.TypedValue
import app.R as AppR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.lang.reflect.Modifier
import java.net.URLClassLoader

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    @Test
    fun manifestThemeAndPinnedIdsLoad() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("com.network.eight.android", app.packageName)
        assertEquals("Eight", app.applicationInfo.loadLabel(app.packageManager).toString())

        // The theme comes from the manifest's application theme, so colorPrimary resolves as the
        // app would see it.
        val theme = app.resources.newTheme().apply { applyStyle(app.applicationInfo.theme, true) }
        val value = TypedValue()
        assertTrue(theme.resolveAttribute(com.google.android.material.R.attr.colorPrimary, value, true))
        assertEquals(app.getColor(R.color.theme_primary), value.data)

        // literal numbers written in the code keep their values, and name the same resources
        // under the other R packages the code imports
        assertEquals(2131362535, R.id.ib_notification_back_icon)
        assertEquals(2131362535, com.network.eight.R.id.ib_notification_back_icon)
        assertEquals(2131952348, AppR.string.error_no_internet_connection)
        assertEquals(app.getString(2131952348), app.getString(R.string.error_no_internet_connection))
        // Quantity 2 with format argument 2 must give "streams", so the joined string reads "2
        // streams".
        assertEquals("2 streams", "2 " + app.resources.getQuantityString(2131820555, 2, 2))
    }

    @Test
    fun everyActivityAndServiceOfTheBuildIsDeclared() {
        val app = RuntimeEnvironment.getApplication()
        // the classes named by the build's source files, loaded outside the sandbox (not instrumented)
        val loader = URLClassLoader(System.getProperty("java.class.path").split(File.pathSeparator)
            .map { File(it).toURI().toURL() }.toTypedArray(), null)
        // Activity and Service must come from the same loader as the scanned classes, or
        // isAssignableFrom would always be false.
        val kinds = listOf(Activity::class.java.name, Service::class.java.name).map { loader.loadClass(it) }
        val sources = File("target/selected-src")
        // Each file's path becomes a class name, so com/x/Foo.kt turns into com.x.Foo; files whose
        // class fails to load or is neither kind are dropped.
        val undeclared = sources.walk().filter { it.isFile }
            .map { it.relativeTo(sources).path.substringBeforeLast('.').replace(File.separatorChar, '.') }
            .filter { name ->
                val c = runCatching { loader.loadClass(name) }.getOrNull() ?: return@filter false
                val kind = kinds.firstOrNull { it.isAssignableFrom(c) } ?: return@filter false
                // leaves only: the bases (abstract or open) are not started themselves
                Modifier.isFinal(c.modifiers) && runCatching {
                    // getActivityInfo and getServiceInfo throw for a component the manifest lacks,
                    // so isFailure marks it undeclared.
                    if (kind == kinds[0]) app.packageManager.getActivityInfo(ComponentName(app, name), 0)
                    else app.packageManager.getServiceInfo(ComponentName(app, name), 0)
                }.isFailure
            }.toList()
        // On failure, the message lists the undeclared class names.
        assertEquals(emptyList<String>(), undeclared)
    }
}
