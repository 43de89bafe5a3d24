package app.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import app.share.ui.BannerUriCallback

class BitmapUriTarget(
    private val context: Context,
    private val onResult: BannerUriCallback
) : Z4.c_2<Bitmap>() {

    /**
     * If the bitmap cannot be turned into a Uri, onResult is never called.
     */
    override fun g(resource: Bitmap, transition: a5.c_2<in Bitmap>?) {
        val uri: Uri? = ImageFileUtils.getUriFromBitmap(context, resource)
        uri?.let {
            onResult(it)
        }
    }

    /**
     * The placeholder is ignored.
     */
    override fun l(placeholder: Drawable?) {}
}
