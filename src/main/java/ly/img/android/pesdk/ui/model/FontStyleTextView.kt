/*
 * Draws the view's text as a glyph outline centred in the view, instead of using normal text
 * layout. Each draw strips characters that are not letters, numbers, punctuation or separators,
 * and reuses the last result while the text stays equal. If nothing is left, it shows the font
 * preview string. The path is built at ten times the text size and then scaled by a tenth around
 * the view centre.
 */
package ly.img.android.pesdk.ui.model

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.os.Build
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.network.eight.android.R
import java.util.regex.Pattern
import ly.img.android.pesdk.backend.model.chunk.MultiRect

open class FontStyleTextView(context: Context, attributeSet: AttributeSet?) : AppCompatTextView(context, attributeSet, 0) {

	val drawBounds: MultiRect = MultiRect.obtain()
	val defaultText = resources.getText(R.string.pesdk_text_button_fontPreview).toString()

	val textRegex = "[^\\p{L}\\p{N}\\p{P}\\p{Z}]"

	val drawPaint = TextPaint().apply {
		style = Paint.Style.FILL
	}

	val drawPath: Path = Path()

	var cachedResult = ""
	var cachedText: CharSequence? = null

	init {
		includeFontPadding = false
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null)
		} else {
			setLayerType(View.LAYER_TYPE_HARDWARE, null)
		}
	}

	final override fun draw(canvas: Canvas) {
		drawPaint.let {
			it.color = textColors.getColorForState(drawableState, textColors.defaultColor)
			it.typeface = typeface
			it.textSize = textSize * 10
		}

		val appliedText: CharSequence = text
		val drawText = if(appliedText == cachedText) {
			cachedResult
		} else {
			val notAvailablePattern = Pattern.compile(textRegex)
			val notAvailableMatch = notAvailablePattern.matcher(appliedText)
			val result = notAvailableMatch.replaceAll("")
			cachedText = appliedText
			cachedResult = result
			result
		}
		val textPreview = drawText.let {
			// If the text is blank after stripping, such as text made only of symbols, the preview
			// string is drawn instead.
			val nonNull = it.takeUnless { it.isNullOrBlank() }
			nonNull ?: defaultText
		}

		drawPath.let { path ->
			drawPaint.getTextPath(textPreview, 0, textPreview.length, 0f, 0f, path)
			path.computeBounds(drawBounds, false)
		}

		canvas.apply {
			scale(0.1f, 0.1f, width / 2f, height / 2f)
			// Moves the path's top-left corner to the origin, then adds half the spare space: left
			// 5 and width 60 in a 100-wide view gives an x shift of 15.
			translate(
				-drawBounds.left + (width - drawBounds.width()) / 2f,
				-drawBounds.top + (height - drawBounds.height()) / 2f
			)
			drawPath(drawPath, drawPaint)
		}
	}

	final override fun setLayerType(layerType: Int, paint: Paint?) {
		super.setLayerType(layerType, paint)
	}
}
