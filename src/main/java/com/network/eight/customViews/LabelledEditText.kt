/*
 * Builds a form field from no_paste_input: a NoPasteEditText plus two text views, stacked
 * vertically. The field_text attributes set the caption above the input, an end drawable on that
 * caption, the hint, a length limit and the input type. Without attributes none of this runs, and
 * the layout's defaults stay. At runtime callers read the input with getInput and prefill it with
 * the setValue overloads.
 */
package com.network.eight.customViews

import androidx.viewbinding.ViewBindings

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.network.eight.R
import app.databinding.NoPasteInputBinding
import app.core.addTextWatcher
import app.core.getTrimmedText
import app.core.gone
import app.core.show

@SuppressLint("ViewConstructor")
class LabelledEditText(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0, 0) {
    var binding: NoPasteInputBinding
    init {
        LayoutInflater.from(context).inflate(R.layout.no_paste_input, this)
        val editText = ViewBindings.findChildViewById(this, R.id.et_labelled_edit_text_input) as NoPasteEditText?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.et_labelled_edit_text_input)
            )
        val firstText = ViewBindings.findChildViewById(this, R.id.tv_labelled_edit_text_first_text) as AppCompatTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.tv_labelled_edit_text_first_text)
            )
        val secondText = ViewBindings.findChildViewById(this, R.id.tv_labelled_edit_text_second_text) as AppCompatTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.tv_labelled_edit_text_second_text)
            )
        binding = NoPasteInputBinding(this, editText, firstText, secondText)
        orientation= VERTICAL
        attrs?.let {
            val attributeArray = context.obtainStyledAttributes(it, R.styleable.field_text, 0, 0)
            val topText = attributeArray.getString(R.styleable.field_text_fieldTopText)
            val hint = attributeArray.getString(R.styleable.field_text_fieldHint)
            val inputMethod = attributeArray.getInt(R.styleable.field_text_fieldInputMethod,-1)
            val characterLimit = attributeArray.getInt(R.styleable.field_text_fieldCharacterLimit,-1)
            val isPassword = attributeArray.getBoolean(R.styleable.field_text_fieldIsPassword, false)
            // A missing fieldTopText hides the caption; a present one, even if empty, is shown.
            topText?.let {
                binding.secondText.text = it
                binding.secondText.show()
            } ?: binding.secondText.gone()

            // fieldIsPassword only chooses the caption's end drawable, eye_off or none (id 0
            // clears it); it does not touch the input type set below.
            if (isPassword) {
                setIconToLabel(R.drawable.eye_off)
            } else {
                setIconToLabel(0)
            }
            binding.editText.apply {
                addTextWatcher {
                    // Every edit clears the pending callbacks and messages on this view's handler
                    // whose token is this view.
                    // The handler is null while detached, so nothing happens then.
                    this@LabelledEditText.handler?.removeCallbacksAndMessages(this@LabelledEditText)
                }
                // Replaces the whole filters array, so filters defined in the layout are dropped;
                // a limit of 0 or the missing default -1 leaves them as they are. For example, 10
                // caps the input at 10 characters.
                if (characterLimit > 0){
                    filters = arrayOf<InputFilter>(InputFilter.LengthFilter(characterLimit))
                }
                hint?.let{
                    if(it.isNotEmpty()) {
                        this.hint = it
                    }
                }
                // fieldInputMethod maps 0 to capitalised words, 1 to phone accepting only the
                // amount_keys characters, 2 to phone and 3 to email. Any other value, including
                // the missing default -1, gives plain text with no suggestions.
                when (inputMethod) {
                    0 -> inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
                    1 -> {
                        inputType = InputType.TYPE_CLASS_PHONE
                        keyListener = DigitsKeyListener.getInstance(context.getString(R.string.amount_keys))
                    }
                    2 -> {
                        inputType = InputType.TYPE_CLASS_PHONE
                    }
                    3 -> {
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    }
                    else -> {
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                    }
                }
            }
            attributeArray.recycle()
        }
    }
    /**
     * Puts iconResource at the end of the caption; passing 0 removes any end drawable.
     */
    private fun setIconToLabel(iconResource: Int){

        binding.secondText.setCompoundDrawablesWithIntrinsicBounds(
            0,0,iconResource,0
        )

    }

    fun getInput():String{
        return binding.editText.getTrimmedText()
    }

    fun setValue(value:String){
        binding.editText.setText(value)
    }

    /**
     * Writes the decimal form of value, e.g. 250 becomes "250". Input filters such as the length
     * limit still apply to setText.
     */
    fun setValue(value:Int){
        binding.editText.setText(value.toString())
    }
}
