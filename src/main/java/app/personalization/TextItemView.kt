/*
 * Renders campaign params into an AppCompatTextView. The constructor adopts the given view or
 * creates one, then launches applyStyle on the main dispatcher. applyStyle runs WidgetBase's
 * layout styling first, then apply() sets size, color, alignment, HTML text, line limit, text
 * spans and ellipsizing.
 */
package app.personalization

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import campaign.CampaignContent
import com.webengage.sdk.android.utils.htmlspanner.WEHtmlParserInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TextItemView(
    personalizeInstanceId: String?,
    context: Context,
    data: CampaignContent,
    val textView: AppCompatTextView?,
) : WidgetBase(personalizeInstanceId, context, data) {
    private val hostContext: Context = context
    private val itemData: CampaignContent = data

    private fun apply() {
        val content = itemData
        val tv = mView as AppCompatTextView
        val textSize = content.params["textSize"]
        // Size comes from "textSize", with 14 as the parser fallback, and is set through the float
        // setter in scaled pixels.
        val size = DimensionUtils.parseDimension(
            hostContext,
            textSize?.toString(),
            14,
        )
        tv.textSize = size.toFloat()
        // An unparsable color gives null through runCatching, so the view keeps its current color.
        val textColor = content.params["tc"]?.toString()?.let { s ->
            runCatching { Color.parseColor(s) }.getOrNull()
        }
        if (textColor != null) {
            tv.setTextColor(textColor)
        }
        tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
        val alignment = content.params["textAlignment"]
        if (alignment != null) {
            val alignmentName = alignment as String
            // Any value other than center or right maps to VIEW_START; with no param the alignment
            // stays centered.
            val alignmentValue = when (alignmentName) {
                "center" -> View.TEXT_ALIGNMENT_CENTER
                "right" -> View.TEXT_ALIGNMENT_VIEW_END
                else -> View.TEXT_ALIGNMENT_VIEW_START
            }
            tv.textAlignment = alignmentValue
        }
        val text = content.params["text"]
        var html = (if (text != null) text.toString() else null) ?: ""
        html = "$html "
        if (html.isNotEmpty()) {
            val view = mView as AppCompatTextView
            // The parser gets the view's current color, solid color and size, so the size and
            // color set above feed the spans.
            val fromHtml = WEHtmlParserInterface().fromHtml(
                html,
                view.currentTextColor,
                view.solidColor,
                view.textSize,
            )
            view.text = fromHtml
            val maxLinesValue = content.params["mxl"]?.toString()
            // A missing or non-numeric "mxl" gives 0, which leaves max lines unchanged.
            val maxLines = maxLinesValue?.toIntOrNull() ?: 0
            if (maxLines > 0) {
                view.maxLines = maxLines
            }
        } else {
            textView?.visibility = View.GONE
        }
        // Styled after the text is set, so the spans cover the parsed text.
        applyTextStyle()
        val lbm = content.params["lbm"] as String?
        if (lbm != null) {
            // Only truncateMiddle and truncateHead pick MIDDLE and START; any other value gives
            // END.
            val truncateAt = when (lbm) {
                "truncateMiddle" -> TextUtils.TruncateAt.MIDDLE
                "truncateHead" -> TextUtils.TruncateAt.START
                else -> TextUtils.TruncateAt.END
            }
            tv.ellipsize = truncateAt
        }
    }

    init {
        val t = textView ?: AppCompatTextView(context, null)
        mView = t
        // Launching on the main dispatcher runs applyStyle after construction, when hostContext
        // and itemData are already set.
        CoroutineScope(Dispatchers.Main).launch {
            applyStyle()
        }
    }

    override fun applyStyle() {
        super.applyStyle()
        apply()
    }
}
