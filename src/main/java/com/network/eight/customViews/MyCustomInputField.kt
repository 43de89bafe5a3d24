/*
 * A labelled text field with an optional required-field asterisk and an error line, configured
 * once from XML attributes. The constructor inflates the layout, binds its four children, then
 * reads the styleable attributes to set the label, hint, asterisk visibility and one of several
 * input modes. Afterwards callers read the text through stringData or stringDataWithoutSpace, push
 * text in with setData, watch edits with setChangeListener and reveal the error line with
 * showError.
 */
package com.network.eight.customViews

import androidx.viewbinding.ViewBindings

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.network.eight.android.R
import fk.StyleableAttrs
import un.AppDialogs
import app.core.hide
import un.setTextChangeListener
import app.core.show
import un.textOf
import xk.ViewCustomInputFieldBinding

class MyCustomInputField(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0, 0) {

    lateinit var binding: ViewCustomInputFieldBinding
    /**
     * Shortcut to the bound edit text; usable only after init has created binding.
     */
    val editText: AppCompatEditText get() = binding.etCustomInputFieldValue

    init {
        // Inflated unattached and then added, so the lookups below search the inflated root view.
        val view = LayoutInflater.from(context).inflate(R.layout.custom_input_field, this, false)
        addView(view)
        // Look up the inflated children; a missing one is reported by its resource name
        val valueView = ViewBindings.findChildViewById(view, R.id.et_custom_input_field_value) as AppCompatEditText?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.et_custom_input_field_value)
            )
        val asteriskView = ViewBindings.findChildViewById(view, R.id.iv_custom_input_field_asterisk) as AppCompatImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.iv_custom_input_field_asterisk)
            )
        val errorView = ViewBindings.findChildViewById(view, R.id.tv_custom_input_field_error) as AppCompatTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_custom_input_field_error)
            )
        val labelView = ViewBindings.findChildViewById(view, R.id.tv_custom_input_field_label) as AppCompatTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_custom_input_field_label)
            )
        binding = ViewCustomInputFieldBinding(valueView, asteriskView, errorView, labelView)

        // Without attributes none of the configuration below runs, so the label, hint, input type,
        // asterisk and error line keep whatever the layout gives them.
        if (attrs != null) {
            try {
                val ta =
                    context.obtainStyledAttributes(attrs, StyleableAttrs.MyCustomInputField, 0, 0)
                // Indices are positions in the MyCustomInputField styleable array: 3 label, 0
                // hint, 1 input mode (-1 if absent), 2 asterisk flag (false if absent).
                val label = ta.getString(3)
                val hint = ta.getString(0)
                val inputType = ta.getInt(1, -1)
                val showAsterisk = ta.getBoolean(2, false)
                if (showAsterisk) binding.ivCustomInputFieldAsterisk.show() else binding.ivCustomInputFieldAsterisk.hide()

                // An empty or missing label or hint leaves the layout's own value in place.
                if (!label.isNullOrEmpty()) binding.tvCustomInputFieldLabel.text = label
                if (!hint.isNullOrEmpty()) binding.etCustomInputFieldValue.hint = hint

                // Input mode codes: 0 sentence-capitalised text, 1 phone number, 2 plain phone
                // keypad, 3 email address; anything else, including the absent value -1, gives
                // plain text without suggestions.
                if (inputType == 0) {
                    binding.etCustomInputFieldValue.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                } else if (inputType == 1) {
                    binding.etCustomInputFieldValue.run {
                        this.inputType = InputType.TYPE_CLASS_PHONE
                        // Replaces any existing filters with a 10-character cap, and the key
                        // listener then limits typing to the characters listed in the
                        // phone_number_digits string.
                        filters = arrayOf(InputFilter.LengthFilter(10))
                        keyListener =
                            DigitsKeyListener.getInstance(context.getString(R.string.phone_number_digits))
                    }
                } else if (inputType == 2) {
                    binding.etCustomInputFieldValue.inputType = InputType.TYPE_CLASS_PHONE
                } else if (inputType == 3) {
                    binding.etCustomInputFieldValue.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                } else {
                    binding.etCustomInputFieldValue.run {
                        this.inputType =
                            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                    }
                }
                // The error line starts hidden and is shown again through showError.
                binding.tvCustomInputFieldError.hide()
                ta.recycle()
            } catch (e: Exception) {
                // A failure while reading attributes is passed to AppDialogs.showException instead
                // of aborting view construction.
                AppDialogs.showException(e)
            }
        }
    }

    /**
     * Makes the error line visible with the given message; nothing in this class hides it again.
     */
    fun showError(message: String) {
        binding.tvCustomInputFieldError.show()
        binding.tvCustomInputFieldError.text = message
    }

    /**
     * The field's current text, read fresh on every access.
     */
    val stringData: String
        get() = binding.etCustomInputFieldValue.textOf

    /**
     * Current text with every whitespace character removed, not just spaces; e.g. "98 765\t4321"
     * becomes "987654321".
     */
    val stringDataWithoutSpace: String
        get() = buildString {
            val stringData = binding.etCustomInputFieldValue.textOf
            for (i in stringData.indices) {
                if (!stringData[i].isWhitespace()) append(stringData[i])
            }
        }

    /**
     * Forwards each text change to onChange as a String through the edit text's change-listener
     * helper.
     */
    fun setChangeListener(onChange: (String) -> Unit) {
        binding.etCustomInputFieldValue.setTextChangeListener(onChange)
    }

    /**
     * A null argument leaves the current text untouched rather than clearing it.
     */
    fun setData(data: String?) {
        if (data != null)
            binding.etCustomInputFieldValue.setText(data)
    }
}
