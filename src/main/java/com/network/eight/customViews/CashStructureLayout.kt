/*
 * Displays one cash row made of an icon, an amount text and a label, inflated from text_only2 and
 * held in binding. The constructor throws NullPointerException if any of the three views is
 * missing. It then applies the optional itemIcon and itemLabel values from the
 * cash_structure_adapter styleable. After construction, setAmount is the only method that changes
 * what the row shows.
 */
package com.network.eight.customViews

import androidx.viewbinding.ViewBindings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView
import com.network.eight.R
import app.databinding.TextOnlyBinding2
import app.core.formatNoDecimal
import app.core.recordException

class CashStructureLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0, 0) {
    val binding: TextOnlyBinding2

    init {
        // The layout is inflated unattached and then added, so the text_only2 root is a child of
        // this ConstraintLayout.
        val view =  LayoutInflater.from(context).inflate(R.layout.text_only2, this, false)
        addView(view)
        val icon = ViewBindings.findChildViewById(view, R.id.iv_cash_structure_icon) as ShapeableImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.iv_cash_structure_icon)
            )
        val amountView = ViewBindings.findChildViewById(view, R.id.tv_cash_structure_amount) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_cash_structure_amount)
            )
        val labelView = ViewBindings.findChildViewById(view, R.id.tv_cash_structure_label) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_cash_structure_label)
            )
        binding = TextOnlyBinding2(icon, amountView, labelView)
        attrs?.let {
            val attributeArray = context.obtainStyledAttributes(it, R.styleable.cash_structure_adapter, 0, 0)
            // getResourceId gives -1 when itemIcon is absent, so the > 0 test below skips it and
            // the layout's own icon stays.
            val defaultImage = attributeArray.getResourceId(R.styleable.cash_structure_adapter_itemIcon, -1)
            val defaultLabel = attributeArray.getString(R.styleable.cash_structure_adapter_itemLabel)
            defaultLabel?.let {
                labelView.text = it
            }

            if (defaultImage > 0)
                icon.setImageResource(defaultImage)

            attributeArray.recycle()
        }
    }

    /**
     * Formats amount with formatNoDecimal and inserts it into the amount_value_adapter string. If
     * formatting or the string lookup throws, the exception is recorded and the previous text is
     * kept.
     */
    fun setAmount(amount:Float){
        try {
            binding.textView.text =
                context.getString(
                    R.string.amount_value_adapter,
                    formatNoDecimal(amount)
                )
        } catch (e: Exception) {
            recordException(e)
        }
    }
}
