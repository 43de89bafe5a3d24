/*
 * Wraps a button and a progress bar so one view can switch between a loading spinner and a
 * labelled, clickable button. The constructor reads optional LoadingButton attributes for height,
 * spinner size, background tint, icon colour and text size, and applies each only when it was set.
 * showIconWithAction and clearButton are the two states: the first hides the spinner and fills in
 * the button, and the second empties the button and shows the spinner again. defaultIconColor is
 * shared between the constructor and showIconWithAction.
 */
package com.network.eight.customViews

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.core.Logger2
import app.core.getColorCompat
import app.core.gone
import app.core.setOnClickAction
import app.core.show
import com.network.eight.R
import app.databinding.ButtonProgressBinding

class MyLoadingButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs, 0, 0) {

    var binding: ButtonProgressBinding

    /**
     * Holds a colour resource id, not an ARGB value; -1 means no iconTint attribute was set.
     * showIconWithAction falls back to it when no icon colour is passed.
     */
    private var defaultIconColor = -1

    init {
        val card = LayoutInflater.from(context).inflate(R.layout.button_progress, this, false)
        addView(card)
        binding = ButtonProgressBinding.bind(card)

        if (attrs != null) {
            val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton, 0, 0)

            // Dimensions come back in pixels with -1 as the default, so the later > 0 checks skip
            // attributes that were left unset.
            val height = styledAttributes.getDimensionPixelSize(R.styleable.LoadingButton_buttonHeight, -1)
            val size = styledAttributes.getDimensionPixelSize(R.styleable.LoadingButton_progressSize, -1)
            val background = styledAttributes.getResourceId(R.styleable.LoadingButton_buttonBackground, -1)
            defaultIconColor = styledAttributes.getResourceId(R.styleable.LoadingButton_iconTint, -1)
            val textSize = styledAttributes.getResourceId(R.styleable.LoadingButton_textSize, -1)
            binding.apply {
                try {
                    if (height > 0) {
                        // The changed params are assigned back to the view so that setLayoutParams
                        // requests a new layout.
                        button.layoutParams.run {
                            this.height = height
                            button.layoutParams = this
                        }
                    }
                    if (size > 0) {
                        progressBar.layoutParams.run {
                            this.width = size
                            this.height = size
                            progressBar.layoutParams = this
                        }
                    }
                    if (background > 0) {
                        button.backgroundTintList = button.context.getColorStateList(background)
                    }
                    // The resolved colour is used for both the spinner and the button text, so
                    // both match the iconTint attribute.
                    if (defaultIconColor > 0) {
                        val color = ContextCompat.getColor(context, defaultIconColor)
                        try {
                            // SRC_IN keeps the spinner's shape but replaces its colour. This call
                            // has its own try so that a failure here still lets the text colour be
                            // set.
                            progressBar.indeterminateDrawable.setColorFilter(
                                PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
                            )
                        } catch (ex: Exception) {
                            Logger2.logException(ex)
                        }
                        button.setTextColor(color)
                    }
                } catch (ex: Exception) {
                    Logger2.logThis("AVATAR ${ex.localizedMessage}")
                    Logger2.logException(ex)
                }
                // The text size sits in its own try block, so it is still applied even if the
                // height, tint or colour steps above threw.
                try {
                    if (textSize > 0) {
                        button.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX, button.resources.getDimension(textSize)
                        )
                    }
                } catch (ex: Exception) {
                    Logger2.logThis("AVATAR TEXT ${ex.localizedMessage}")
                    Logger2.logException(ex)
                }
            }
            // TypedArray must be recycled after use. This happens only inside the attrs != null
            // branch, where the array was obtained.
            styledAttributes.recycle()
        }
    }

    /**
     * color is a colour resource id, so the -1 default and 0 are ignored and the icon keeps its
     * current tint.
     */
    private fun setIconColor(color: Int) {
        if (color > 0) binding.button.setIconTintResource(color)
    }

    /**
     * Reverses clearButton by hiding the spinner and setting the icon, tint, text and click action
     * together. A null iconColor falls back to the XML iconTint.
     */
    fun showIconWithAction(drawable: Drawable?, message: String, iconColor: Int?, onClick: () -> Unit) {
        binding.apply {
            progressBar.gone()
            button.apply {
                icon = drawable
                setIconColor(iconColor ?: defaultIconColor)
                text = message
                setOnClickAction(onClick)
            }
        }
    }

    /**
     * Returns the view to its loading state by removing the icon, text and click listener, so taps
     * while the spinner shows do nothing.
     */
    fun clearButton() {
        binding.apply {
            button.apply {
                icon = null
                text = ""
                setOnClickListener(null)
            }
            progressBar.show()
        }
    }

    fun setButtonTextStyle(textAppearance: Int) {
        binding.button.setTextAppearance(textAppearance)
    }

    /**
     * Takes a colour resource id and resolves it first, unlike the ARGB int that the constructor
     * passes to button.setTextColor.
     */
    fun setTextColor(textColor: Int) {
        binding.button.setTextColor(textColor.getColorCompat(context))
    }

}
