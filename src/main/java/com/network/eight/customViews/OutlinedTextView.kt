/*
 * A text view that paints an outline around its glyphs by drawing the text twice per frame: first
 * filled in the normal colour, then stroked in the outline colour. Width and colour come from XML
 * attributes, defaulting to the text_20 dimension and the current text colour.
 */
package com.network.eight.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import com.network.eight.android.R

class OutlinedTextView(context: Context, attrs: AttributeSet?) : androidx.appcompat.widget.AppCompatTextView(context, attrs) {
    private var strokeWidth = 0
    private var strokeColor = 0
    private var drawing = false

    init {
        val strokeDip = context.resources.getDimensionPixelSize(R.dimen.text_20)
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.OutlinedTextView)
            strokeColor = typedArray.getColor(R.styleable.OutlinedTextView_strokeColor, currentTextColor )
            strokeWidth = typedArray.getDimensionPixelSize(R.styleable.OutlinedTextView_strokeWidth, strokeDip)
            typedArray.recycle()
        } else {
            strokeColor = currentTextColor
            strokeWidth = strokeDip;
        }

        setStrokeWidth(strokeWidth)
        setStrokeColor(strokeColor)
    }

    // Swallow invalidations caused by the colour swaps while drawing the outline
    override fun invalidate() {
        if(drawing) {
            return
        }

        super.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // A width of 0 or less turns the outline off, and onDraw falls back to a single normal
        // pass.
        if(strokeWidth > 0) {
            drawing = true
            val paint = paint
            // The shared paint may still be in STROKE style from the previous frame, so it is
            // reset to FILL before the first pass.
            paint.setStyle(Paint.Style.FILL)
            super.onDraw(canvas)

            val previousColor = currentTextColor
            paint.setStyle(Paint.Style.STROKE)
            paint.setStrokeWidth(strokeWidth.toFloat())
            // Temporarily swapping the text colour makes the second pass draw the outline over the
            // filled text; the original colour is restored afterwards so later frames and callers
            // see it unchanged.
            setTextColor(strokeColor)
            super.onDraw(canvas)

            setTextColor(previousColor)
            drawing = false
        } else {
            super.onDraw(canvas)
        }
    }

    /**
     * Only stores the value; it takes effect on the next onDraw.
     */
    fun setStrokeColor(strokeColor: Int) {
        this.strokeColor = strokeColor
    }

    fun setStrokeWidth(strokeWidth: Int) {
        this.strokeWidth = strokeWidth
    }
}
