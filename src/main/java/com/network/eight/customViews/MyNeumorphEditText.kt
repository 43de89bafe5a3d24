/*
 * Provides a text field with an optional end icon, set up from NeumorphEditText attributes for the
 * icon, hint and input mode. The icon is either a custom drawable, a default clear drawable, or
 * hidden. An integer inputType attribute selects one of four input setups, with a no-suggestions
 * text mode for any other value. Callers then read and write the text through the helpers or reach
 * the field directly with getWidget.
 */
package com.network.eight.customViews

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import app.core.Logger2
import app.core.addTextWatcher
import app.core.getColorCompat
import app.core.getTrimmedText
import app.core.gone
import app.core.show
import com.network.eight.R
import app.databinding.SearchFieldBinding

class MyNeumorphEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs, 0, 0) {

    var binding: SearchFieldBinding

    init {
        val card =
            LayoutInflater.from(context).inflate(R.layout.search_field, this, false)
        addView(card)
        binding = SearchFieldBinding.bind(card)
        if (attrs != null) {
            val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.NeumorphEditText, 0, 0)
            // -1 means no icon attribute was set. When it is absent, the showDefaultIcon flag
            // decides between the built-in clear drawable and hiding the button.
            val icon = styledAttributes.getResourceId(R.styleable.NeumorphEditText_icon, -1)
            val hint = styledAttributes.getString(R.styleable.NeumorphEditText_hint)
            // Values 0 to 3 select the setups below; -1 from a missing attribute, or any other
            // number, falls to the else branch.
            val type = styledAttributes.getInt(R.styleable.NeumorphEditText_inputType, -1)
            val defaultIcon = styledAttributes.getBoolean(R.styleable.NeumorphEditText_showDefaultIcon, false)

            // icon
            if (icon >= 0) {
                binding.clearButton.run {
                    setImageResource(icon)
                    show()
                }
            } else {
                binding.clearButton.run {
                    if (defaultIcon) {
                        setImageResource(R.drawable.ic_baseline_clear24)
                        show()
                    } else {
                        gone()
                    }
                }
            }
            // hint
            if (!hint.isNullOrEmpty()) {
                binding.input.setHint(hint)
            }
            // type
            when (type) {
                0 -> {
                    binding.input.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                }
                // Phone input limited to 10 characters and to the characters listed in
                // include_valid_no. Assigning filters replaces any filters set earlier, including
                // ones from XML.
                1 -> {
                    binding.input.run {
                        inputType = InputType.TYPE_CLASS_PHONE
                        filters = arrayOf(InputFilter.LengthFilter(10))
                        keyListener = DigitsKeyListener.getInstance(context.getString(R.string.include_valid_no))
                    }
                }
                2 -> {
                    binding.input.inputType = InputType.TYPE_CLASS_PHONE
                }
                3 -> {
                    binding.input.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                }
                else -> {
                    binding.input.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                }
            }
            // Recycled only in this branch, where the TypedArray was obtained.
            styledAttributes.recycle()
        }
    }

    fun setChangeListener(onChange: (String) -> Unit) {
        // Each text change is passed on as a String to onChange.
        binding.input.addTextWatcher(onChange)
    }

    fun setData(data: String?) {
        // A null value leaves the current text unchanged instead of clearing it.
        data?.let { binding.input.setText(it) }
    }

    /**
     * Enabling and disabling also switches the text between primary_text and the dimmer white_50.
     * A failure to resolve the colour is logged and leaves the enabled state already applied.
     */
    fun setEditTextEditable(canEdit: Boolean) {
        binding.input.apply {
            isEnabled = canEdit
            try {
                if (canEdit) {
                    setTextColor(R.color.primary_text.getColorCompat(context))
                } else {
                    setTextColor(R.color.white_50.getColorCompat(context))
                }
            } catch (e: Exception) {
                Logger2.logException(e)
            }
        }
    }

    /**
     * Only runs onClick; nothing here clears the input, so a caller wanting clear behaviour must
     * do that inside onClick.
     */
    fun setEndIconClickListener(onClick: () -> Unit) {
        binding.clearButton.setOnClickListener { onClick() }
    }

    fun getWidget(): AppCompatEditText = binding.input

    /**
     * Returns the field's text as trimmed by getTrimmedText, so values with spaces around them
     * come back without them.
     */
    fun getStringData(): String {
        return binding.input.getTrimmedText()
    }

}
