package com.network.eight.ui.webStudio

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.os.VibratorManager

import androidx.lifecycle.Observer

import base.BaseActivity

import callbacks.CodeScannerListener

import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView

import com.network.eight.android.R

import databinding.ActivityScanQrBinding

import scanqr.CloseClickHandler
import scanqr.ScannedCodeHandler

import util.AppDialogs
import util.AppDialogs.showDialog
import app.core.PermissionUtils
import util.setSingleClickListener

import v1.CodeScannerCallback

import viewmodel.ScanQRViewModel
import viewmodel.ViewModelHelper

class ScanQRActivity : BaseActivity() {

    /**
     * Inflated lazily on first access, which is the setContentView call in onCreate.
     */
    private val binding by lazy { ActivityScanQrBinding.inflate(layoutInflater) }
    private val viewModel by lazy { ViewModelHelper.get(this, ScanQRViewModel(application)) as ScanQRViewModel }
    lateinit var codeScanner: CodeScanner

    /**
     * API 31 and later get the vibrator from VibratorManager; older versions fall back to
     * VIBRATOR_SERVICE. Nothing is looked up until the vibrator is first used.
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

        val saveViewStatus: CodeScannerView = binding.scannerView

        val scanner = CodeScanner(this, saveViewStatus)
        codeScanner = scanner
        // Select camera id -1; an already set up scanner is released and, if its preview was active, started again
        synchronized(scanner.a) {
            if (scanner.x != -1) {
                scanner.x = -1
                if (scanner.t) {
                    val previewActive = scanner.z
                    scanner.a()
                    if (previewActive) {
                        // The view may not be laid out yet, so width or height can be 0. Then
                        // nothing is started and scanner.C is set instead.
                        val width = saveViewStatus.width
                        val height = saveViewStatus.height
                        scanner.E = width
                        scanner.F = height
                        if (width > 0 && height > 0) {
                            scanner.s = true
                            scanner.C = false
                            scanner.c_2(width, height).start()
                        } else {
                            scanner.C = true
                        }
                    }
                }
            }
        }
        codeScanner.j(CodeScanner.I)
        codeScanner.f()
        codeScanner.n = 1
        codeScanner.d(true)
        codeScanner.h(false)
        codeScanner.g(CodeScannerCallback(this, 23))
        codeScanner.q = CodeScannerListener(this, 4)
        viewModel.scannedCode.observe(
            this@ScanQRActivity,
            Observer(ScannedCodeHandler(this@ScanQRActivity))
        )

        binding.ibScanQrClose.setSingleClickListener(CloseClickHandler(this))
    }


    /**
     * "Try again" calls a() and then k(), the same order as onPause followed by onResume. "Cancel"
     * closes the activity.
     */
    fun showErrorDialog(message: String) {
        this@ScanQRActivity.showDialog(
            message = message,
            positiveBtnText = getString(R.string.try_again),
            negativeBtnText = getString(R.string.cancel),
            positiveClickActionBlock = { codeScanner.a(); codeScanner.k() },
            negativeClickActionBlock = { finish() }
        )
    }

    override fun onPause() {
        // Runs before super.onPause. Open dialogs are dismissed so none is left showing while
        // paused.
        codeScanner.a()
        AppDialogs.dismiss()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume because the camera permission can be revoked while paused.
        // Without it the activity finishes and k() is never called.
        if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA).not()) {
            finish()
        } else {
            codeScanner.k()
        }
    }


}
