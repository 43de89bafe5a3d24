package com.network.eight.ui.webStudio

import android.Manifest
import android.app.Activity
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScanQRActivityTest {

    /** Job 82: a code the scanner decodes reaches the view model and goes back to the opener as "data". */
    @Test
    fun scannedCodeReachesTheViewModel() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(ScanQRActivity::class.java).setup().get()
        activity.codeScanner.decode(Result("studio-session-42", null, null, BarcodeFormat.QR_CODE))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("studio-session-42", shadowOf(activity).resultIntent.getStringExtra("data"))
    }

    /** Without the camera permission the screen closes before any preview starts. */
    @Test
    fun closesWithoutCameraPermission() {
        val activity = Robolectric.buildActivity(ScanQRActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
        assertTrue(!activity.codeScanner.isPreviewActive)
    }
}
