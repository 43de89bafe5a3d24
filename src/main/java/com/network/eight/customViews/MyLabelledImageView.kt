/*
 * Shows a label with an icon in one of two image slots, inflating image_pair straight into this
 * vertical LinearLayout. The constructor checks that both images and the label exist, then reads
 * the labelled_image_view attributes. itemLabel sets the text, and itemSecondImage decides which
 * slot gets itemIcon while the other slot is hidden. Without attributes, both slots keep the
 * visibility the layout gives them.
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
import app.databinding.ImagePairBinding2
import app.core.gone
import app.core.show

@SuppressLint("ViewConstructor")
class MyLabelledImageView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0, 0) {
    var binding: ImagePairBinding2
    init {
        LayoutInflater.from(context).inflate(R.layout.image_pair, this)
        val firstImage = ViewBindings.findChildViewById(this, R.id.iv_labelled_image_view_first_image) as AppCompatImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.iv_labelled_image_view_first_image)
            )
        val secondImage = ViewBindings.findChildViewById(this, R.id.iv_labelled_image_view_second_image) as AppCompatImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.iv_labelled_image_view_second_image)
            )
        val textView = ViewBindings.findChildViewById(this, R.id.tv_labelled_image_view_label) as AppCompatTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.tv_labelled_image_view_label)
            )
        // binding holds the root and all three child views, so code outside this class reaches
        // them through it.
        binding = ImagePairBinding2(this, firstImage, secondImage, textView)
        orientation= VERTICAL
        attrs?.let {
            val attributeArray = context.obtainStyledAttributes(it,
                R.styleable.labelled_image_view, 0, 0)
            val defaultImage = attributeArray.getResourceId(R.styleable.labelled_image_view_itemIcon, -1)
            val defaultLabel = attributeArray.getString(R.styleable.labelled_image_view_itemLabel)
            // This Boolean shadows the secondImage view found above; binding.secondImage below
            // still refers to the view.
            val secondImage = attributeArray.getBoolean(R.styleable.labelled_image_view_itemSecondImage,
                false)
            defaultLabel?.let {
                binding.textView.text = it
            }

            // Exactly one slot is shown: true shows the second image and hides the first, false
            // does the reverse. Visibility switches even when itemIcon is missing, so the shown
            // slot then keeps its layout drawable.
            if (secondImage) {
                if(defaultImage>0) {
                    binding.secondImage.setImageResource(defaultImage)
                }
                binding.firstImage.gone()
                binding.secondImage.show()
            } else {
                if(defaultImage>0) {
                    binding.firstImage.setImageResource(defaultImage)
                }
                binding.firstImage.show()
                binding.secondImage.gone()
            }

            attributeArray.recycle()
        }
    }
}
