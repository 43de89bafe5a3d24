package app.core

import android.view.inputmethod.EditorInfo
import android.view.KeyEvent
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.FontRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.network.eight.R
import java.util.Locale
import kotlin.random.Random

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
infix fun View.setOnClickAction(action: () -> Unit) {
    setOnClickListener(DebouncedClickListener(action))
}

fun getColorCompat(@ColorRes color: Int, context: Context) = ContextCompat.getColor(context, color)

@JvmName("getColorCompatOf")
fun Int.getColorCompat(context: Context) = ContextCompat.getColor(context, this)

fun Context.getColorCompat(@ColorRes color: Int) = ContextCompat.getColor(this, color)

fun ImageView.tintIcon(@ColorRes color: Int) {
    imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, color))
}

/** Tints the icon with a colour string such as "#FF8800". */
fun tintIconWithColor(view: ImageView, color: String) {
    view.imageTintList = ColorStateList.valueOf(Color.parseColor(color))
}

fun EditText.getTrimmedText() = text.toString().trim()

/** Bar heights, 1 to 100, for drawing an audio comment's waveform. */
fun createRandomPattern(): ArrayList<Int> = ArrayList(List(50) { Random.nextInt(1, 101) })

/** Tells the open screen to log the user out ("logoutUser"); isUnauthorized marks a forced logout. */
fun sendLogoutBroadcast(context: Context, isUnauthorized: Boolean) {
    context.sendBroadcast(Intent("logoutUser").setPackage(context.packageName).putExtra("isUnauthorized", isUnauthorized))
}

/** 999 stays 999; 1200 gives 1.2K, 3400000 gives 3.4M. */
fun Int.formatCompactInt(): String = when {
    this >= 1_000_000 -> (this / 1_000_000f).formatOneDecimal().removeSuffix(".0") + "M"
    this >= 1_000 -> (this / 1_000f).formatOneDecimal().removeSuffix(".0") + "K"
    else -> toString()
}

fun Float.formatOneDecimal(): String = String.format(Locale.US, "%.1f", this)

fun Float.formatNoDecimal(): String = String.format(Locale.US, "%.0f", this)

/** Whole amounts without a decimal, others with one: 150 gives "150", 149.5 gives "149.5". */
fun Float.formatAmount(): String = if (this % 1 == 0f) formatNoDecimal() else formatOneDecimal()

fun View.disable() {
    isEnabled = false
}

fun View.enable() {
    isEnabled = true
}

fun View.makeVisible() {
    visibility = View.VISIBLE
}

/** Calls onChange with the new text after every edit; returns the watcher added. */
fun EditText.addTextWatcher(onChange: (String) -> Unit): TextWatcher = doAfterTextChanged { onChange(it.toString()) }

@JvmName("formatNoDecimalOf")
fun formatNoDecimal(value: Float): String = value.formatNoDecimal()

@JvmName("formatOneDecimalOf")
fun formatOneDecimal(value: Float): String = value.formatOneDecimal()

/** A left-to-right gradient background, from the brand green to transparent, [width] px wide. */
fun View.applyGradientBackground(width: Int) {
    background = GradientDrawable(
        GradientDrawable.Orientation.LEFT_RIGHT,
        intArrayOf(ContextCompat.getColor(context, R.color.colorGradientStartColor), Color.TRANSPARENT)
    ).apply { setSize(width, height) }
}

/** Whole units, rounded down: 49.5 gives "49". */
fun Float.floor(): String = kotlin.math.floor(this).toInt().toString()

fun getDimensionPixel(@DimenRes dimen: Int, context: Context) = context.resources.getDimensionPixelSize(dimen)

fun getFragmentDimension(@DimenRes dimen: Int, fragment: androidx.fragment.app.Fragment) =
    fragment.resources.getDimensionPixelSize(dimen)

/** The font, or null when it can't be loaded. */
fun getTypeface(@FontRes font: Int, context: Context): Typeface? =
    try { ResourcesCompat.getFont(context, font) } catch (e: Resources.NotFoundException) { null }

/** Lays the list out in a vertical (or horizontal) line and sets its adapter. */
fun RecyclerView.setupRecyclerView(context: Context, adapter: RecyclerView.Adapter<*>, isVertical: Boolean = true) {
    layoutManager = LinearLayoutManager(context, if (isVertical) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL, false)
    this.adapter = adapter
}

/** Opens the support chat (helpline) on WhatsApp; without WhatsApp a toast says so. */
fun Context.openWhatsAppChat() {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/10000000000")))
    } catch (e: ActivityNotFoundException) {
        Logger2.showToast(Toast.LENGTH_SHORT, getString(R.string.whatsapp_not_installed), this)
    }
}

/** dp in pixels on this device: 8.toPx() is 8dp. */
fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

/** Sets the margins given and keeps the others. */
/** The same as [setMarginsOptional], under the name most callers use. */
fun View.setMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) = setMarginsOptional(left, top, right, bottom)

fun View.setMarginsOptional(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.setMargins(left ?: params.leftMargin, top ?: params.topMargin, right ?: params.rightMargin, bottom ?: params.bottomMargin)
    layoutParams = params
}


/** Colours each tab's text: the one at position white, the others half white. */
fun com.google.android.material.tabs.TabLayout.resetTabTextColor(context: Context, position: Int) {
    for (i in 0 until tabCount) setTabTextColor(i, if (i == position) R.color.white else R.color.white_50, context)
}

fun com.google.android.material.tabs.TabLayout.setTabTextColorActive(context: Context, position: Int) =
    setTabTextColor(position, R.color.white, context)

private fun com.google.android.material.tabs.TabLayout.setTabTextColor(index: Int, @ColorRes color: Int, context: Context) {
    val tabView = getTabAt(index)?.view ?: return
    for (i in 0 until tabView.childCount) (tabView.getChildAt(i) as? TextView)?.setTextColor(ContextCompat.getColor(context, color))
}

fun Context.getColors(@ColorRes color: Int) = ContextCompat.getColor(this, color)

@JvmName("showView")
fun show(view: View) = view.show()

@JvmName("visibleView")
fun visible(view: View) = view.visible()

@JvmName("hideView")
fun hide(view: View) = view.hide()

@JvmName("goneView")
fun gone(view: View) = view.gone()

/** Runs [action] when the keyboard's done key is pressed in the field. */
class OnDoneActionListener(private val action: () -> Unit) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) return false
        action()
        return true
    }
}

/** Puts [label] (the code or link) on the clipboard and shows [text], the "copied" message. */
fun Context.copyToClipboard(label: String, text: String) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(text, label))
    Logger2.showToast(Toast.LENGTH_SHORT, text, this)
}

/** Saves a snapshot to the shared images so other apps can read it; null when it can't be saved. */
object BitmapSaver {
    fun save(activity: Activity, bitmap: Bitmap): Uri? =
        MediaStore.Images.Media.insertImage(activity.contentResolver, bitmap, "share", null)?.let(Uri::parse)
}
/** Shows an animated amount on [view] as "₹amount/intervalLabel". */
class AmountTextUpdater(private val view: TextView, private val intervalLabel: String) :
    android.animation.ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: android.animation.ValueAnimator) {
        view.text = view.context.getString(R.string.rupee_x, animation.animatedValue) + "/" + intervalLabel
    }
}

/** Runs [onEnd] when the animation ends. */
class AnimatorEndListener(private val onEnd: () -> Unit) : android.animation.AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: android.animation.Animator) = onEnd()
}

@JvmName("tintIconOf")
fun tintIcon(view: ImageView, @ColorRes color: Int) = view.tintIcon(color)

/** [BitmapSaver.save] from any context (the share banner's images). */
fun getBitmapUri(context: Context, bitmap: Bitmap): Uri? =
    MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "share", null)?.let(Uri::parse)

/** Runs [onStart] when an animation starts and [onEnd] when it ends. */
class AnimationCallbacks(private val onStart: () -> Unit, private val onEnd: () -> Unit) : android.view.animation.Animation.AnimationListener {
    override fun onAnimationStart(animation: android.view.animation.Animation?) = onStart()
    override fun onAnimationEnd(animation: android.view.animation.Animation?) = onEnd()
    override fun onAnimationRepeat(animation: android.view.animation.Animation?) = Unit
}
