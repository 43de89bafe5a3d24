/*
 * Renders one bottom-sheet option, an icon and a label, by inflating the placeholder layout as a
 * child of this ConstraintLayout. The constructor throws NullPointerException if either the icon
 * or the label view is missing. It then sets both from the optional itemIcon and itemLabel
 * attributes. No method changes them later, so the option keeps the values given in XML.
 */
package com.network.eight.customViews

import androidx.viewbinding.ViewBindings

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.network.eight.R
import app.databinding.PlaceholderBinding

@SuppressLint("ViewConstructor")
class MyBottomSheetOption(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0, 0) {

    val binding: PlaceholderBinding
    init {
        // Inflated unattached and then added, so the placeholder root sits nested inside this view
        // with layout params generated for this parent.
        val view =  LayoutInflater.from(context).inflate(R.layout.placeholder, this, false)
        addView(view)
        val iconView = ViewBindings.findChildViewById(view, R.id.iv_bottom_sheet_option_icon) as AppCompatImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.iv_bottom_sheet_option_icon)
            )
        val labelView = ViewBindings.findChildViewById(view, R.id.tv_bottom_sheet_option_label) as AppCompatTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_bottom_sheet_option_label)
            )
        binding = PlaceholderBinding()
        attrs?.let {
            val attributeArray = context.obtainStyledAttributes(it, R.styleable.bottom_sheet_option, 0, 0)
            val defaultImage = attributeArray.getResourceId(R.styleable.bottom_sheet_option_itemIcon, -1)
            val defaultLabel = attributeArray.getString(R.styleable.bottom_sheet_option_itemLabel)
            defaultLabel?.let {
                labelView.text = it
            }

            // -1 marks a missing itemIcon, which leaves the layout's own icon in place.
            if (defaultImage > 0)
                iconView.setImageResource(defaultImage)

            attributeArray.recycle()
        }
    }
}
