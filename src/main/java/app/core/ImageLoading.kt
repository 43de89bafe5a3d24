package app.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads url into imageView with Glide; placeholder shows while loading and when the url is null or
 * fails. circular crops the image to a circle.
 */
fun loadPlaceholderImage(context: Context, url: String?, imageView: ImageView, @DrawableRes placeholder: Int, circular: Boolean) {
    val request = Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
    (if (circular) request.circleCrop() else request).into(imageView)
}

@JvmName("loadPlaceholderImageOf")
fun Context.loadPlaceholderImage(url: String?, imageView: ImageView, @DrawableRes placeholder: Int, circular: Boolean) =
    loadPlaceholderImage(this, url, imageView, placeholder, circular)

/**
 * Loads url into imageView with Glide: cropped to a circle when circular, else with 8dp rounded
 * corners.
 */
fun loadRoundedImage(context: Context, url: String?, imageView: ImageView, circular: Boolean) {
    val request = Glide.with(context).load(url)
    if (circular) {
        request.circleCrop().into(imageView)
    } else {
        request.transform(RoundedCorners((8 * context.resources.displayMetrics.density).toInt())).into(imageView)
    }
}

@JvmName("loadRoundedImageOf")
fun Context.loadRoundedImage(url: String?, imageView: ImageView, circular: Boolean) =
    loadRoundedImage(this, url, imageView, circular)

/** Loads the image at [uri] into [imageView]. */
fun loadUriImage(context: Context, uri: android.net.Uri, imageView: ImageView) {
    Glide.with(context).load(uri).into(imageView)
}

/** Loads the image at [url] and hands [onColor] its average colour (the bitmap scaled to one pixel). */
fun loadBitmapAsync(context: Context, url: String?, onColor: (Any?) -> Unit) {
    Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            onColor(Bitmap.createScaledBitmap(resource, 1, 1, true).getPixel(0, 0))
        }

        override fun onLoadCleared(placeholder: Drawable?) = Unit
    })
}

/** Where ImagePickerSheet takes a picture from. */
enum class ImageSource { CAMERA, GALLERY }

/**
 * Creates an empty file under cache/images, named [name] or by the current time, and returns its
 * FileProvider Uri with the file name; both are null when the file can't be made.
 */
fun createImageFile(context: Context, name: String?, extension: String): Pair<android.net.Uri?, String?> =
    context.createTempImageFile(name, extension).let { Pair(it.first, java.io.File(it.second).name) }

/** As createImageFile, returning the Uri and the file's absolute path; throws when the file can't be made. */
fun Context.createTempImageFile(name: String?, extension: String): Pair<android.net.Uri, String> {
    val dir = java.io.File(cacheDir, "images").apply { mkdirs() }
    val file = java.io.File(dir, "${name ?: System.currentTimeMillis()}.$extension").apply { createNewFile() }
    val uri = androidx.core.content.FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
    return Pair(uri, file.absolutePath)
}

/**
 * Opens ImagePickerSheet over [activity]; the sheet asks for the camera permission itself and
 * hands the picked image to [listener] (the activity).
 */
fun askPermissionsAndPickImage(
    activity: androidx.appcompat.app.AppCompatActivity,
    loadingDialog: app.dialogs.BusyDialog,
    listener: app.diff.ImageCropListener
) {
    app.dialogs.ImagePickerSheet().show(activity.supportFragmentManager, "imagePicker")
}
