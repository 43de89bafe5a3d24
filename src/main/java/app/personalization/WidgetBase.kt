/*
 * Base for campaign widgets. A subclass assigns mView, then calls applyStyle. applyStyle reads the
 * CampaignContent params map to set margins, size, font, gravity, padding and background, and adds
 * a click listener when a campaign id is present. applyTextStyle wraps the text view's current
 * text in italic, underline and bold spans. Dimension strings go through
 * DimensionUtils.parseDimension with a fallback, and the action URL reaches CtaClickListener
 * through a shared Ref.
 */
package app.personalization

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import campaign.CampaignContent
import kotlin.jvm.internal.Ref

abstract class WidgetBase(
    val campaignId: String?,
    val context: Context,
    val data: CampaignContent
) {
    /**
     * Must be assigned before applyStyle or applyTextStyle; reading it earlier throws.
     */
    lateinit var mView: View

    val packageName: String = context.packageName

    open fun applyStyle() {
        val params = data.params
        val marginValue = params["margin"] as String?
        val margins = if (marginValue != null && !marginValue.isBlank()) {
            val margin = DimensionUtils.parseDimension(context, marginValue, 0)
            Margins(margin, margin, margin, margin)
        } else {
            Margins(
                DimensionUtils.parseDimension(context, params["ml"] as String?, 0),
                DimensionUtils.parseDimension(context, params["mt"] as String?, 0),
                DimensionUtils.parseDimension(context, params["mr"] as String?, 0),
                DimensionUtils.parseDimension(context, params["mb"] as String?, 0),
            )
        }
        // The cast throws unless the view already holds MarginLayoutParams.
        val marginParams = mView.layoutParams as ViewGroup.MarginLayoutParams
        marginParams.setMargins(margins.left, margins.top, margins.right, margins.bottom)
        // Example: ml 8 and mr 4 give marginStart 8 and marginEnd 4, so in a right-to-left layout
        // the 8 lands on the right.
        marginParams.marginStart = margins.left
        marginParams.marginEnd = margins.right
        // left/right are cleared so only start/end apply horizontally
        marginParams.setMargins(0, margins.top, 0, margins.bottom)
        mView.layoutParams = marginParams

        val heightValue = params["ht"] as String?
        val height = DimensionUtils.parseDimension(
            context,
            if (data.type == "Image" && heightValue.isNullOrBlank()) "match_parent" else heightValue,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        val widthValue = params["wd"] as String?
        val width = DimensionUtils.parseDimension(
            context,
            if (data.type == "Image" && widthValue.isNullOrBlank()) "match_parent" else widthValue,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        val sizeParams = mView.layoutParams
        sizeParams.height = height
        sizeParams.width = width
        mView.layoutParams = sizeParams

        val fontName = params["af"] as String?
        if (fontName != null && !fontName.isBlank()) {
            val res = context.resources
            // The name is tried as a raw resource, then as a font resource; if both give id 0, a
            // system typeface with that family name is created.
            var id = res.getIdentifier(fontName, "raw", packageName)
            if (id == 0) {
                id = res.getIdentifier(fontName, "font", packageName)
            }
            try {
                val tf = if (id != 0) ResourcesCompat.getFont(context, id)
                else Typeface.create(fontName, Typeface.NORMAL)
                // Only buttons and text views take the typeface, and any exception while loading
                // leaves the old one.
                if (this::mView.isInitialized) {
                    when (val v = this.mView) {
                        is AppCompatButton -> v.typeface = tf
                        is AppCompatTextView -> v.typeface = tf
                    }
                }
            } catch (ignored: Exception) {
            }
        }

        // This is the view's own params object, so setting gravity on it changes the view's params
        // directly.
        val posLayoutParams = if (this::mView.isInitialized) mView.layoutParams else null
        val pos = params["pos"] as String?
        if (pos != null) {
            var gravity = 0
            // pos is a |-separated list; the gravity of each name found in byName is ORed in, and
            // unknown names are ignored.
            for (name in pos.split("|")) {
                val value = PositionGravity.byName[name]
                if (value != null) {
                    gravity = gravity or value
                }
            }
            if (gravity != 0) {
                // Gravity is set only for LinearLayout or FrameLayout params; other params are
                // reassigned unchanged.
                if (mView.layoutParams is LinearLayout.LayoutParams) {
                    (posLayoutParams as LinearLayout.LayoutParams).gravity = gravity
                } else if (mView.layoutParams is FrameLayout.LayoutParams) {
                    (posLayoutParams as FrameLayout.LayoutParams).gravity = gravity
                }
                mView.layoutParams = posLayoutParams
            }
        } else {
            mView.layoutParams = posLayoutParams
        }

        val paddingValue = params["padding"] as String?
        val padding = if (paddingValue != null && !paddingValue.isBlank()) {
            val value = DimensionUtils.parseDimension(context, paddingValue, 0)
            Padding(value, value, value, value)
        } else {
            Padding(
                DimensionUtils.parseDimension(context, params["paddingLeft"] as String?, 0),
                DimensionUtils.parseDimension(context, params["paddingTop"] as String?, 0),
                DimensionUtils.parseDimension(context, params["paddingRight"] as String?, 0),
                DimensionUtils.parseDimension(context, params["paddingBottom"] as String?, 0),
                DimensionUtils.parseDimension(context, params["paddingStart"] as String?, 0),
                DimensionUtils.parseDimension(context, params["paddingEnd"] as String?, 0),
            )
        }
        // Padding is applied only when start or end is above 0, and then as relative start, top,
        // end and bottom.
        if (padding.start > 0 || padding.end > 0) {
            val start = padding.start
            val top = padding.top
            val end = padding.end
            val bottom = padding.bottom
            this.mView.setPaddingRelative(start, top, end, bottom)
        }

        try {
            val bg = params["bg"] as? String
            // Only strings containing # are parsed as colors; CardView is skipped, and a parse
            // failure leaves the background as it was.
            if (!bg.isNullOrBlank() && mView !is CardView) {
                if (bg.contains("#")) {
                    mView.setBackgroundColor(Color.parseColor(bg))
                }
            }
        } catch (ignored: Exception) {
        }

        if (campaignId != null) {
            // A Ref holds the URL so the listener reads the element's value at click time.
            val actionURL = Ref.ObjectRef<String?>()
            val actionUrlValue = params["aUrl"] as String?
            actionURL.element = actionUrlValue
            // Example: aUrl "NULL" with type "Text" sets the element to "Text", so a widget whose
            // type is set still gets a listener.
            if (actionUrlValue.isNullOrEmpty() || actionURL.element.equals("null", ignoreCase = true)) {
                actionURL.element = data.type
            }
            if (!actionURL.element.isNullOrEmpty()) {
                this.mView.setOnClickListener(CtaClickListener(this, actionURL))
            }
        }
    }

    fun applyTextStyle() {
        val textView = this.mView as TextView
        // toBoolean is true only for "true" in any letter case; a missing param gives null, which
        // is false.
        val isItal = data.params["isItal"]?.toString().toBoolean()
        val isBold = data.params["isBold"]?.toString().toBoolean()
        val isUnderLine = data.params["isUnderLine"]?.toString().toBoolean()
        // Italic text gets a trailing space and is rebuilt from a plain string, so spans from the
        // HTML parse are dropped; otherwise the existing spans are kept.
        val spannableString = if (isItal)
            SpannableString(textView.text.toString() + " ")
        else
            SpannableString(textView.text)
        if (isItal)
            // Each span covers the whole string, from 0 to its length, with no flags.
            spannableString.setSpan(StyleSpan(Typeface.ITALIC), 0, spannableString.length, 0)
        if (isUnderLine)
            spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, 0)
        if (isBold)
            spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, spannableString.length, 0)
        textView.text = spannableString
    }
}
