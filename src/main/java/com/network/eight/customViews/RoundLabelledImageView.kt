/*
 * Shows an icon with a label in a vertical LinearLayout, set from XML attributes, with one click
 * callback shared by both.
 */
package com.network.eight.customViews

import androidx.viewbinding.ViewBindings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.imageview.ShapeableImageView
import com.network.eight.android.R
import databinding.LabelledRoundImageviewBinding
import styleables.StyleableAttrs
import utils.clicked

class RoundLabelledImageView : LinearLayout {

    var binding: LabelledRoundImageviewBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0, 0) {
        // Inflated with this view as root and attached, so the layout's children become direct
        // children of this LinearLayout and the lookups below search this view itself.
        LayoutInflater.from(context).inflate(R.layout.labelled_round_imageview, this@RoundLabelledImageView)

        // Every child view of the layout is required
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

        // A missing ID throws a NullPointerException naming the resource, so the view fails at
        // construction.
        val ivRoundedLabelledImageviewIcon =
            ViewBindings.findChildViewById(this@RoundLabelledImageView, R.id.iv_rounded_labelled_imageview_icon) as ShapeableImageView?
                ?: throw missingView(R.id.iv_rounded_labelled_imageview_icon)
        val tvRoundedLabelledImageviewText =
            ViewBindings.findChildViewById(this@RoundLabelledImageView, R.id.tv_rounded_labelled_imageview_text) as TextView?
                ?: throw missingView(R.id.tv_rounded_labelled_imageview_text)

        // The binding's root is this view itself, since inflation leaves no separate layout root
        // to pass.
        binding = LabelledRoundImageviewBinding(
            this@RoundLabelledImageView,
            ivRoundedLabelledImageviewIcon,
            tvRoundedLabelledImageviewText
        )
        // Orientation is set in code, so the children stack vertically.
        orientation = VERTICAL

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.RoundLabelledImageView, 0, 0)

            // Indexes follow StyleableAttrs.RoundLabelledImageView. An absent icon yields -1, which
            // is passed on unchanged; an absent background yields 0, no background.
            val resId = typedArray.getResourceId(1, -1)
            val label = typedArray.getString(2)
            val background = typedArray.getResourceId(0, 0)

            // A null label keeps the text the layout already has.
            label?.let {
                binding.tvRoundedLabelledImageviewText.text = label
            }
            binding.ivRoundedLabelledImageviewIcon.setBackgroundResource(background)
            binding.ivRoundedLabelledImageviewIcon.setImageResource(resId)

            typedArray.recycle()
        }
    }

    /**
     * Registers the same callback on both the label and the icon, so a tap on either runs it; the
     * click handling itself is in the clicked extension.
     */
    fun setClickListener(onClick: () -> Unit) {
        binding.tvRoundedLabelledImageviewText.clicked(onClick)
        binding.ivRoundedLabelledImageviewIcon.clicked(onClick)
    }

}
