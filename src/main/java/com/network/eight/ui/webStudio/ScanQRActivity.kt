/*
 * Hosts a back-camera code scanner that hands the first decoded code back to whoever opened the
 * activity. onCreate sets up a CodeScanner on the layout's scanner view. Each decode result
 * reaches the view model's scannedCode, and its observer sets RESULT_OK and finishes. Camera
 * resources are released in onPause and the preview is restarted in onResume. Scanner errors are
 * shown in a dialog that onPause dismisses.
 */
package com.network.eight.ui.webStudio

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.os.VibratorManager

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.core.PermissionUtils.hasPermission
import app.core.setOnClickAction
import app.databinding.ActivityScanQrBinding
import app.launch.viewModel
import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.DecodeCallback
import com.budiyev.android.codescanner.ErrorCallback
import com.budiyev.android.codescanner.ScanMode
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.network.eight.android.R

class ScanQRActivity : AppCompatActivity() {

    private val binding by lazy { ActivityScanQrBinding.inflate(layoutInflater) }
    private val viewModel by lazy { viewModel(ScanQRViewModel(application)) }
    /**
     * Assigned in onCreate; onPause, onResume and the dialog buttons all use it, so they rely on
     * onCreate having run first.
     */
    lateinit var codeScanner: CodeScanner
    /**
     * Holds only the latest dialog so onPause can dismiss it; each showErrorDialog call overwrites
     * it.
     */
    private var errorDialog: AlertDialog? = null

    /**
     * Resolved on first use; on API 31 and above the default vibrator comes from VibratorManager,
     * otherwise from the older VIBRATOR_SERVICE.
     */
    private val vibrator by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val scanner = CodeScanner(this, binding.scannerView)
        codeScanner = scanner
        scanner.camera = CodeScanner.CAMERA_BACK
        codeScanner.formats = CodeScanner.ALL_FORMATS
        codeScanner.autoFocusMode = AutoFocusMode.SAFE
        // In single mode decoding stops after one result until the preview is started again.
        codeScanner.scanMode = ScanMode.SINGLE
        codeScanner.isAutoFocusEnabled = true
        codeScanner.isFlashEnabled = false
        // Codes are decoded off the main thread; a decoded one vibrates and goes to the view model.
        codeScanner.decodeCallback = DecodeCallback { result ->
            runOnUiThread {
                // vibrate(long) is deprecated from API 26 but still works.
                @Suppress("DEPRECATION")
                vibrator.vibrate(100)
                // LiveData.setValue must run on the main thread, which is why this sits inside
                // runOnUiThread.
                viewModel.scannedCode.value = result.text
            }
        }
        // Falls back to a generic message when the error has none.
        codeScanner.errorCallback = ErrorCallback { error ->
            runOnUiThread { showErrorDialog(error.message ?: getString(R.string.something_went_wrong)) }
        }
        // The scanned code is returned to the opener as "data".
        viewModel.scannedCode.observe(this@ScanQRActivity) { code ->
            setResult(RESULT_OK, Intent().putExtra("data", code))
            finish()
        }

        binding.ibScanQrClose.setOnClickAction { finish() }
    }


    /**
     * "Try again" releases and restarts the preview, the same order as onPause followed by
     * onResume. "Cancel" closes the activity.
     */
    fun showErrorDialog(message: String) {
        errorDialog = MaterialAlertDialogBuilder(this)
            .setMessage(message)
            .setPositiveButton(R.string.try_again) { _, _ -> codeScanner.releaseResources(); codeScanner.startPreview() }
            .setNegativeButton(R.string.cancel) { _, _ -> finish() }
            .show()
    }

    override fun onPause() {
        // Releasing the camera before super.onPause frees it while the activity is still in the
        // foreground.
        codeScanner.releaseResources()
        errorDialog?.dismiss()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume because the camera permission can be revoked while paused.
        // Without it the activity finishes and the preview never starts.
        if (hasPermission(Manifest.permission.CAMERA).not()) {
            finish()
        } else {
            codeScanner.startPreview()
        }
    }


}
