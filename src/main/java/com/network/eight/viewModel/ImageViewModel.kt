package com.network.eight.viewModel

import android.net.Uri
import androidx.lifecycle.ViewModel

/** The picture being made the user's avatar: its Uri and the file it was written to. */
class ImageViewModel : ViewModel() {
    var imageUri: Uri? = null
    var filePath = ""

    fun setImage(uri: Uri, path: String) {
        imageUri = uri
        filePath = path
    }
}
