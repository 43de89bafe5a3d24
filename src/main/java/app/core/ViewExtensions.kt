package app.core

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import java.util.Locale

fun View.show() {
    visibility = View.VISIBLE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/** Click listener that ignores a second tap while the first is handled (DebouncedClickListener). */
fun View.setOnClickAction(action: () -> Unit) {
    setOnClickListener(DebouncedClickListener(action))
}

fun getColorCompat(@ColorRes color: Int, context: Context) = ContextCompat.getColor(context, color)

fun Int.getColorCompat(context: Context) = ContextCompat.getColor(context, this)

fun Context.getColorCompat(@ColorRes color: Int) = ContextCompat.getColor(this, color)

fun ImageView.tintIcon(@ColorRes color: Int) {
    imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, color))
}

fun EditText.getTrimmedText() = text.toString().trim()

/** 999 stays 999; 1200 gives 1.2K, 3400000 gives 3.4M. */
fun Int.formatCompactInt(): String = when {
    this >= 1_000_000 -> formatOneDecimal(this / 1_000_000f) + "M"
    this >= 1_000 -> formatOneDecimal(this / 1_000f) + "K"
    else -> toString()
}

fun formatOneDecimal(value: Float) = String.format(Locale.US, "%.1f", value).removeSuffix(".0")
