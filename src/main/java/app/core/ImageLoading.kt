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

/** Loads the image at [url] and hands [onColor] its average colour (the bitmap scaled to one pixel). */
fun loadBitmapAsync(context: Context, url: String?, onColor: (Any?) -> Unit) {
    Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            onColor(Bitmap.createScaledBitmap(resource, 1, 1, true).getPixel(0, 0))
        }

        override fun onLoadCleared(placeholder: Drawable?) = Unit
    })
}
