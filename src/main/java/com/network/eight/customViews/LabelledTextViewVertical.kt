/*
 * Shows a label above a value by inflating text_pair straight into this vertical LinearLayout. The
 * constructor checks that both text views exist. It then uses the optional
 * labelled_text_view_vertical attributes to fill the value, the label and an end icon on the
 * label. After construction the value changes through the setValue overloads and the icon through
 * setIconToLabel.
 */
package com.network.eight.customViews

import androidx.viewbinding.ViewBindings

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.network.eight.R
import app.databinding.TextPairBinding2

@SuppressLint("ViewConstructor")
class LabelledTextViewVertical(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0, 0) {
    var binding: TextPairBinding2
    init {
        LayoutInflater.from(context).inflate(R.layout.text_pair, this)
        val firstText = ViewBindings.findChildViewById(this, R.id.tv_labelled_text_view_vertical_first_text) as AppCompatTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.tv_labelled_text_view_vertical_first_text)
            )
        val secondText = ViewBindings.findChildViewById(this, R.id.tv_labelled_text_view_vertical_second_text) as AppCompatTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.tv_labelled_text_view_vertical_second_text)
            )
        binding = TextPairBinding2(this, firstText, secondText)
        orientation= VERTICAL
        attrs?.let {
            val attributeArray = context.obtainStyledAttributes(it, R.styleable.labelled_text_view_vertical, 0, 0)
            val icon = attributeArray.getResourceId(R.styleable.labelled_text_view_vertical_itemIcon, -1)
            val defaultLabel = attributeArray.getString(R.styleable.labelled_text_view_vertical_itemLabel)
            val valueText = attributeArray.getString(R.styleable.labelled_text_view_vertical_itemValue)
            valueText?.let {
                binding.secondText.text = it
            }
            defaultLabel?.let {
                binding.firstText.text = it
            }

            // -1 means itemIcon was absent; the label then keeps whatever drawables the layout
            // gave it.
            if (icon > 0) {
                setIconToLabel(icon)
            }
            attributeArray.recycle()
        }
    }
    /**
     * Public here, unlike the private helper of the same name in LabelledEditText and
     * HorizontalLabelledImageView; passing 0 clears the label's end drawable.
     */
    fun setIconToLabel(iconResource: Int){

        binding.firstText.setCompoundDrawablesWithIntrinsicBounds(
            0,0,iconResource,0)

    }

    /**
     * Plain decimal with no grouping, e.g. 1500 shows "1500".
     */
    fun setValue(amount:Int){

        binding.secondText.text = amount.toString()

    }

    fun setValue(text:String?){

        // A null value clears the text to an empty string instead of leaving the old text.
        binding.secondText.text = text ?: ""

    }

}
