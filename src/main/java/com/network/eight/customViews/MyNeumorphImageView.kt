/*
 * Shows an image from a bitmap, URL, URI or resource through Glide, with an optional XML
 * placeholder and spinner size. Real images are drawn with CENTER_CROP to fill the frame, while
 * placeholders use CENTER_INSIDE so they stay whole. The constructor applies the NeumorphImageView
 * attributes once, and each setImage overload then replaces the image.
 */
package com.network.eight.customViews

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.core.Logger2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.network.eight.R
import app.databinding.ImageLoaderBinding

class MyNeumorphImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs, 0, 0) {

    var binding: ImageLoaderBinding

    init {
        val card =
            LayoutInflater.from(context).inflate(R.layout.image_loader, this, false)
        addView(card)
        binding = ImageLoaderBinding.bind(card)

        if (attrs != null) {
            val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.NeumorphImageView, 0, 0)
            val progress = styledAttributes.getResourceId(R.styleable.NeumorphImageView_progressSize, -1)
            val placeHolder = styledAttributes.getResourceId(R.styleable.NeumorphImageView_placeHolder, -1)

            if (placeHolder > 0) {
                binding.image.apply {
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    setImageDrawable(ContextCompat.getDrawable(context, placeHolder))
                }
            }

            if (progress > 0) {
                val progressSize = resources.getDimensionPixelSize(progress)
                // New FrameLayout.LayoutParams replace the XML ones, so any margins or gravity set
                // on the progress bar in the layout are dropped.
                binding.progressBar.layoutParams =
                    FrameLayout.LayoutParams(progressSize, progressSize)
            }
            styledAttributes.recycle()
        }
    }

    /**
     * A null bitmap is ignored and the current image stays.
     */
    fun setImage(bitmap: Bitmap?) {
        bitmap?.let {
            binding.image.apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                Glide.with(context).asDrawable().load(bitmap)
                    .into(this)
            }
        }
    }

    /**
     * Unlike the bitmap and URI overloads, a null url is still passed to Glide. image_placeholder
     * is shown while loading and if the load fails.
     */
    fun setImage(url: String?) {
        binding.image.apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            try {
                val requestOptions =
                    RequestOptions().placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder)
                Glide.with(context).setDefaultRequestOptions(requestOptions).load(url).into(this)
            } catch (e: Exception) {
                Logger2.logException(e)
            }
        }
    }

    /**
     * A null uri is ignored, leaving the current image in place.
     */
    fun setImage(uri: Uri?) {
        uri?.let {
            binding.image.apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                Glide.with(context).asDrawable().load(uri).into(this)
            }
        }
    }

    /**
     * res is a drawable resource id, loaded through Glide and centred without cropping.
     */
    fun setImagePlaceHolder(res: Int) {
        binding.image.apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            Glide.with(context).load(res).into(this)
        }
    }

}
