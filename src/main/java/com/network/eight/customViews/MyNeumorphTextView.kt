/*
 * A rounded text field that holds a plain text view and a gradient text view, plus an end icon
 * that becomes clickable on request. The constructor inflates the layout, binds the three children
 * and applies hint, text and start/end compound icons from XML attributes. setData switches the
 * display to the plain view, setGradient and setGradientData switch it to the gradient view, and
 * gradientData reads the gradient view's text back.
 */
package com.network.eight.customViews

import androidx.viewbinding.ViewBindings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.network.eight.android.R
import fk.StyleableAttrs
import app.core.hide
import app.core.show
import xk.ViewNeumorphTextViewBinding

class MyNeumorphTextView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0, 0) {

    lateinit var binding: ViewNeumorphTextViewBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.neumorph_textview, this, false)
        addView(view)

        // Look up the inflated children; a missing one is reported by its resource name
        val endIconView = ViewBindings.findChildViewById(view, R.id.iv_neumorph_textview_endIcon) as AppCompatImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.iv_neumorph_textview_endIcon)
            )
        val gradientTextView = ViewBindings.findChildViewById(view, R.id.tv_neumorph_gradientText) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_neumorph_gradientText)
            )
        val textView = ViewBindings.findChildViewById(view, R.id.tv_neumorph_textView) as AppCompatTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_neumorph_textView)
            )
        binding = ViewNeumorphTextViewBinding(endIconView, gradientTextView, textView)

        if (attrs != null) {
            // Passing DEFAULT_VALUE (0) for both default-style arguments means no default style is
            // applied; only the attributes given in XML are read.
            val ta = context.obtainStyledAttributes(attrs, StyleableAttrs.MyNeumorphTextView, DEFAULT_VALUE, DEFAULT_VALUE)
            with(ta) {
                // Indices follow the MyNeumorphTextView styleable array: 1 hint, 3 text, 0 end
                // icon, 2 start icon; a missing icon yields -1.
                val hintText = getString(1)
                val text = getString(3)
                val endIcon = getResourceId(0, -1)
                val startIcon = getResourceId(2, -1)

                if (!hintText.isNullOrEmpty())
                    binding.tvNeumorphTextView.hint = hintText

                if (!text.isNullOrEmpty())
                    binding.tvNeumorphTextView.text = text

                // coerceAtLeast turns an absent icon's -1 into 0, which this call treats as no
                // drawable; e.g. start icon set and end icon absent gives a start drawable only,
                // and top and bottom are always cleared.
                binding.tvNeumorphTextView.setCompoundDrawablesWithIntrinsicBounds(
                    startIcon.coerceAtLeast(DEFAULT_VALUE),
                    DEFAULT_VALUE,
                    endIcon.coerceAtLeast(DEFAULT_VALUE),
                    DEFAULT_VALUE
                )
            }
            ta.recycle()
        }
    }

    /**
     * The end icon is made visible here, together with the listener.
     */
    fun setEndIconClickListener(onClick: () -> Unit) {
        binding.ivNeumorphTextviewEndIcon.show()
        binding.ivNeumorphTextviewEndIcon.setOnClickListener { onClick.invoke() }
    }

    /**
     * Shows the plain text view and hides the gradient one, so only the given value is visible.
     */
    fun setData(value: String) {
        binding.tvNeumorphTextView.show()
        binding.tvNeumorphTextView.text = value
        binding.tvNeumorphGradientText.hide()
    }

    /**
     * Like setGradientData, but also replaces the gradient view's compound drawables with a start
     * pin icon, clearing the other three sides.
     */
    fun setGradient(value: String) {
        binding.tvNeumorphGradientText.run {
            val pintIcon = R.drawable.ic_pin
            val startDrawableResId = pintIcon.coerceAtLeast(DEFAULT_VALUE)
            setCompoundDrawablesWithIntrinsicBounds(
                startDrawableResId,
                DEFAULT_VALUE,
                DEFAULT_VALUE,
                DEFAULT_VALUE
            )
            show()
            text = value
        }
        binding.tvNeumorphTextView.hide()
    }

    fun setGradientData(value: String) {
        binding.tvNeumorphGradientText.run {
            show()
            text = value
        }
        binding.tvNeumorphTextView.hide()
    }

    /**
     * Read from the gradient view whether or not it is currently shown, so after setData it
     * returns whatever that view last held.
     */
    val gradientData: String
        get() = binding.tvNeumorphGradientText.text.toString()

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
