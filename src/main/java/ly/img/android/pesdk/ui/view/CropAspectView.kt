/*
 * Draws a rectangle of the set aspect ratio centred in the padded area: first a filled rectangle,
 * then an outline around it. Fill and stroke colours come from colour state lists given in XML,
 * and they are resolved again whenever the drawable state changes. Setting aspect triggers a
 * redraw.
 */
package ly.img.android.pesdk.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import kotlin.math.floor

/**
 * A view that draws an aspected rect into itself. Aspect ration control by aspect var
 */
class CropAspectView : View {

    /**
     * Sets the aspect ratio view.
     */
    var aspect: Float = 0.toFloat()
        set(newAspect) {
            field = newAspect
            // Invalidating makes the next onDraw use the new ratio.
            invalidate()
        }

    @ColorInt
    var strokeColor: Int = 0

    @ColorInt
    var fillColor: Int = 0

    internal var strokeColorStateList: ColorStateList? = null

    internal var fillColorStateList: ColorStateList? = null

    /**
     * Constructor used by XmlInflater
     *
     * @param context The current context
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Views skip onDraw by default; this enables it.
        setWillNotDraw(false)

        val array: TypedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CropAspectView, 0, 0)
        val value = TypedValue()

        // getValue returns true only when the attribute is present; its resourceId is then loaded
        // as a colour state list.
        if (array.getValue(R.styleable.CropAspectView_imgly_crop_stroke_color, value)) {
            strokeColorStateList = ResourcesCompat.getColorStateList(resources, value.resourceId, context.theme)
        }
        if (array.getValue(R.styleable.CropAspectView_imgly_crop_fill_color, value)) {
            fillColorStateList = ResourcesCompat.getColorStateList(resources, value.resourceId, context.theme)
        }
        array.recycle()

        // Resolves the colours once for the initial state, so the first draw uses them.
        drawableStateChanged()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        val states = getDrawableState()

        strokeColorStateList?.let {
            // getColorForState falls back to the current colour when no state matches.
            strokeColor = it.getColorForState(states, strokeColor)
        }

        fillColorStateList?.let {
            fillColor = it.getColorForState(states, fillColor)
        }
    }

    private val density = resources.displayMetrics.density

    /**
     * The Paint is created on the first draw and reused on every later draw.
     */
    private val lazyPaint = lazy { Paint() }

    val paint: Paint get() = lazyPaint.value

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        paint
            .apply {
                color = fillColor
                style = Paint.Style.FILL
                strokeWidth = 0f
            }

        // The fill rectangle is built from the padded area reduced by one stroke width (0.5 ×
        // density) and then offset by the padding plus half a stroke, floored. At density 4, the
        // stroke is 2 px, the area shrinks by 2 px and the offset grows by 1 px. At density 2, the
        // half stroke of 0.5 px floors away.
        val fillRect = MultiRect.generateCenteredRect(
            aspect.toDouble(),
            1.0,
            (width.toFloat() - paddingLeft - paddingRight).toDouble() - (0.5f * density),
            (height.toFloat() - paddingTop - paddingBottom).toDouble() - (0.5f * density)
        ).apply {
            offset(
                floor(paddingLeft.toDouble() + (0.5f * density) / 2).toFloat(),
                floor(paddingTop.toDouble() + (0.5f * density) / 2).toFloat()
            )
        }
        canvas.drawRect(fillRect, paint)
        // Recycled once drawn; fillRect is not used after this.
        fillRect.recycle()

        paint
            .apply {
                color = strokeColor
                style = Paint.Style.STROKE
                strokeWidth = 0.5f * density
            }
        // The outline uses the full padded area, offset by the padding.
        val strokeRect = MultiRect.generateCenteredRect(
            aspect.toDouble(),
            1.0,
            (width.toFloat() - paddingLeft - paddingRight).toDouble(),
            (height.toFloat() - paddingTop - paddingBottom).toDouble()
        ).apply {
            this.offset(paddingLeft.toFloat(), paddingTop.toFloat())
        }
        canvas.drawRect(strokeRect, paint)
        strokeRect.recycle()
    }
}
