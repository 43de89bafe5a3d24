package app.recyclerview.diff

import android.net.Uri

/** The host of ImagePickerSheet: it gets the picked or taken image and a file name for it. */
interface ImageListener {
    fun onImageSelected(uri: Uri, name: String)
}
