/*
 * Shows a user avatar as either a remote image or a one-letter caption, inflating frame_image as a
 * child FrameLayout and keeping its root, image and caption in binding. The constructor reads the
 * avatar_view attributes once to size the image and caption, set a starting drawable and set the
 * caption text size. Each of these attribute steps logs and records a failure instead of throwing.
 * After construction, callers choose the content with showAvatar, and can resize the image or
 * change its stroke with setAvatarSize and setStrokeColor.
 */
package com.network.eight.customViews

import androidx.viewbinding.ViewBindings

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.network.eight.R
import app.databinding.FrameImageBinding
import app.core.gone
import app.core.loadPlaceholderImage
import app.core.printInfo
import app.core.recordException
import app.core.show

@SuppressLint("ViewConstructor")
class AvatarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0, 0) {

    /**
     * Set once in init, which throws NullPointerException if the layout lacks the image or the
     * caption view, so neither child is missing afterwards.
     */
    var binding: FrameImageBinding
    init {
        val view =  LayoutInflater.from(context).inflate(R.layout.frame_image, this, false)
        addView(view)
        val layout = view as FrameLayout
        val image = ViewBindings.findChildViewById(view, R.id.iv_avatar_view_image) as ShapeableImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.iv_avatar_view_image)
            )
        val caption = ViewBindings.findChildViewById(view, R.id.tv_avatar_view_caption) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_avatar_view_caption)
            )
        binding = FrameImageBinding(layout, layout, image, caption)
        attrs?.let {
            val attributeArray = context.obtainStyledAttributes(it, R.styleable.avatar_view, 0, 0)
            // -1 stands for an absent attribute; with the size > 0 test below, a missing or zero
            // avatarSize keeps the layout's own dimensions.
            val size = attributeArray.getDimensionPixelSize(R.styleable.avatar_view_avatarSize, -1)
            // avatarTextSize is read as a resource id, not a dimension. It is resolved to pixels below.
            val textSize = attributeArray.getResourceId(R.styleable.avatar_view_avatarTextSize, -1)
            val defaultImage = attributeArray.getResourceId(R.styleable.avatar_view_avatarImage, -1)
            // Size and image share one try and text size has its own, so a bad avatarImage
            // resource does not stop avatarTextSize from being applied, and recycle below is still
            // reached.
            try {
                if (size > 0) {
                    binding.image.updateLayoutParams {
                        width = size
                        height = size
                    }
                    binding.caption.updateLayoutParams {
                        width = size
                        height = size
                    }
                }
                if (defaultImage > 0) {
                    binding.image.setImageResource(defaultImage)
                }
            } catch (e: Exception) {
                printInfo("AVATAR ${e.localizedMessage}")
                recordException(e)
            }
            try {
                if (textSize > 0) {
                    binding.caption.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        binding.caption.resources.getDimension(textSize)
                    )
                }
            } catch (e: Exception) {
                printInfo("AVATAR TEXT ${e.localizedMessage}")
                recordException(e)
            }
            attributeArray.recycle()
        }
    }

    /**
     * A non-empty url loads into the image with no_user_pic_stroke as placeholder and hides the
     * caption. Otherwise a non-empty caption shows only its first character, e.g. "xyz" shows "x".
     * An empty caption, or a null url with a null caption, changes nothing, so whatever was shown
     * before stays. Any exception is recorded, not thrown.
     */
    fun showAvatar(mContext: Context, url: String?, caption: String?) {
        try {
            if(!url.isNullOrEmpty()) {
                loadPlaceholderImage(
                    mContext,
                    url,
                    binding.image,
                    R.drawable.no_user_pic_stroke,
                    false
                )
                binding.caption.gone()
            } else if(caption != null){
                try {
                    binding.caption.apply {
                        if(caption.isNotEmpty()) {
                            text = caption.substring(0, 1)
                            show()
                        }
                    }
                }catch (e: Exception){
                    // If setting the caption fails, the image falls back to no_user_pic_stroke; a
                    // failure there is recorded as well.
                    recordException(e)
                    try {
                        Glide.with(mContext).load(R.drawable.no_user_pic_stroke)
                            .into(binding.image)
                    }catch (e: Exception){
                        recordException(e)
                    }
                }
            }
        }catch (e: Exception){
            recordException(e)
        }
    }

    /**
     * Unlike the avatarSize attribute, this resizes only the image, in pixels; the caption keeps
     * its current size.
     */
    fun setAvatarSize(size: Int){
        binding.image.updateLayoutParams {
            width = size
            height = size
        }
    }

    fun setStrokeColor(colorRes:Int){
        binding.image.setStrokeColorResource(colorRes)
    }
}
