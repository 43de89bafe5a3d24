/*
 * Lays out an icon beside a label in one row by inflating image_text2 straight into this
 * LinearLayout, so the icon and label become its own children. The constructor checks that both
 * views exist, then forces horizontal orientation and an even item_padding. Next it fills the icon
 * and label from the optional labelled_icon_view attributes. setLabelAndIcon replaces both later.
 */
package com.network.eight.customViews

import androidx.viewbinding.ViewBindings

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.network.eight.R
import app.databinding.ImageTextBinding2

@SuppressLint("ViewConstructor")
class HorizontalLabelledImageView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0, 0) {
    var binding: ImageTextBinding2
    init {
        LayoutInflater.from(context).inflate(R.layout.image_text2, this)
        val imageView = ViewBindings.findChildViewById(this, R.id.iv_horizontal_labelled_image_view_icon) as AppCompatImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.iv_horizontal_labelled_image_view_icon)
            )
        val textView = ViewBindings.findChildViewById(this, R.id.tv_horizontal_labelled_image_view_label) as AppCompatTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.tv_horizontal_labelled_image_view_label)
            )
        binding = ImageTextBinding2(this, imageView, textView)
        // Orientation and padding are set after the superclass has applied the XML attributes, so
        // any orientation or padding given on the layout tag is overridden.
        orientation= HORIZONTAL
        val padding = resources.getDimensionPixelSize(R.dimen.item_padding)
        setPadding(padding, padding,padding,padding)
        attrs?.let {
            val attributeArray = context.obtainStyledAttributes(it, R.styleable.labelled_icon_view, 0, 0)
            val defaultImage = attributeArray.getResourceId(R.styleable.labelled_icon_view_itemIcon, -1)
            val defaultLabel = attributeArray.getString(R.styleable.labelled_icon_view_itemLabel)
            defaultLabel?.let {
                binding.textView.text = it
            }
            // -1 means itemIcon was not given; in that case the icon from image_text2 stays.
            if (defaultImage > 0) {
                setIconToLabel(defaultImage)
            }
            attributeArray.recycle()
        }
    }

    private fun setIconToLabel(iconResource: Int){

        binding.imageView.setImageResource(iconResource)
    }

    /**
     * icon must be a drawable resource id; label replaces the text even when it is empty.
     */
    fun setLabelAndIcon(icon: Int, label: String){
        binding.textView.text = label
        setIconToLabel(icon)
    }
}
