/*
 * Turns a bitmap delivered by a Glide load into a Uri through getBitmapUri and hands that Uri to
 * onResult.
 */
package app.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class BitmapUriTarget(
    private val context: Context,
    private val onResult: (Uri?) -> Unit
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val uri: Uri? = getBitmapUri(context, resource)
        // When getBitmapUri returns null, onResult is not called at all, so the caller gets no
        // result and no failure signal.
        uri?.let {
            onResult(it)
        }
    }

    /**
     * Nothing is held from the loaded bitmap, so there is nothing to release when Glide clears the
     * target.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
}
