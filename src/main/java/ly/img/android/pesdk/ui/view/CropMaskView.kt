/*
 * Draws a filled circle with an outline ring at the centre of the view, with the radius derived
 * from the view's width and padding. Fill and stroke colours are read from the CropAspectView
 * attributes as colour state lists and resolved again on each drawable state change.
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
import kotlin.math.max

class CropMaskView : View {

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
        setWillNotDraw(false)

        // Reuses the CropAspectView styleable, so both views accept the same crop colour
        // attributes.
        val array: TypedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CropAspectView, 0, 0)
        val value = TypedValue()

        if (array.getValue(R.styleable.CropAspectView_imgly_crop_stroke_color, value)) {
            strokeColorStateList = ResourcesCompat.getColorStateList(resources, value.resourceId, context.theme)
        }
        if (array.getValue(R.styleable.CropAspectView_imgly_crop_fill_color, value)) {
            fillColorStateList = ResourcesCompat.getColorStateList(resources, value.resourceId, context.theme)
        }
        array.recycle()

        // Resolves the colours for the initial state before the first draw.
        drawableStateChanged()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        val states = getDrawableState()

        strokeColorStateList?.let {
            strokeColor = it.getColorForState(states, strokeColor)
        }
        fillColorStateList?.let {
            fillColor = it.getColorForState(states, fillColor)
        }
    }

    private val density = resources.displayMetrics.density

    /**
     * The Paint is created on first use and reused on every draw.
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

        val strokeSize = 0.5f * density
        val centerX = width / 2f
        val centerY = height / 2f
        // Takes half the width minus the largest of the left, top and bottom padding, scaled by
        // 0.65. For example, a width of 200 with paddings 10, 20 and 5 gives (100 − 20) × 0.65 =
        // 52. The height and the right padding do not affect the radius.
        val radius = (centerX - Math.max(paddingLeft, max(paddingTop, paddingBottom))) * 0.65f

        // The fill radius is one stroke width smaller than the ring. At density 2 the stroke is 1
        // px: the fill reaches 51 and the ring is drawn at radius 52.
        canvas.drawCircle(
            centerX,
            centerY,
            radius - strokeSize,
            paint
        )

        paint
            .apply {
                color = strokeColor
                style = Paint.Style.STROKE
                strokeWidth = strokeSize
            }
        // The stroke is centred on the radius, so at density 2 the ring covers roughly 51.5 to
        // 52.5.
        canvas.drawCircle(
            centerX,
            centerY,
            radius,
            paint
        )
    }
}
