package app.diff

import android.content.Context
import android.net.Uri
import app.core.createTempImageFile
import app.recyclerview.diff.ImageListener

/**
 * A screen that edits a picked image from a file path. The image ImagePickerSheet hands over is
 * first copied into a file of its own, then passed on with that file's path.
 */
interface ImageCropListener : ImageListener {
    fun onImagePicked(imageUri: Uri, imagePath: String)

    override fun onImageSelected(uri: Uri, name: String) {
        val context = this as Context
        val (fileUri, path) = context.createTempImageFile(null, name.substringAfterLast('.', "jpg"))
        context.contentResolver.openInputStream(uri)?.use { input ->
            java.io.FileOutputStream(path).use { input.copyTo(it) }
        }
        onImagePicked(fileUri, path)
    }
}
