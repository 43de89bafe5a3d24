package com.network.eight.ui.webStudio

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/** Holds the text of the last code the scanner decoded. */
class ScanQRViewModel(application: Application) : AndroidViewModel(application) {
    val scannedCode by lazy { MutableLiveData<String>() }
}
