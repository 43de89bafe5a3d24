/*
 * Styles a campaign button from the content's attribute map. The constructor makes view an
 * AppCompatButton and queues EventLogger on the main dispatcher. applyStyle then runs the base
 * styling and sets text size, HTML text, text colour and all-caps, in that order. It finishes with
 * applyTextStyle and a layout listener that watches for size changes. Empty text hides the button,
 * and the colour step is skipped.
 */
package app.personalization

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import androidx.appcompat.widget.AppCompatButton
import com.webengage.sdk.android.utils.htmlspanner.WEHtmlParserInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.CampaignContent

internal class ButtonElement(
    campaignId: String?,
    context: Context,
    data: CampaignContent,
    button: AppCompatButton?,
) :
    WidgetBase(
        campaignId,
        context,
        data
    ) {
    val button: AppCompatButton?
    val content: CampaignContent
    val context2: Context

    init {
        this.context2 = context
        this.content = data
        this.button = button
        // The button field stays null when none is passed, but view always holds a button, which
        // is what the casts in applyStyle rely on.
        this.view = button ?: AppCompatButton(context, null)

        // The logger runs in its own main-thread scope, dispatched rather than run inline, so it
        // starts after construction finishes.
        CoroutineScope(Dispatchers.Main).launch {
            EventLogger(this@ButtonElement).logEvents()
        }
    }

    public override fun applyStyle() {
        super.applyStyle()
        val attributes = content.attributes
        // The parsed integer goes to setTextSize(Float), which the platform reads as sp; a missing
        // attribute gives 12.
        val textSizeStr = attributes["textSize"]?.toString()
        (view as AppCompatButton).setTextSize(
            AnalyticsParamsHelper.parseDimension(context2, textSizeStr, 12).toFloat()
        )

        // Trimming means text of only whitespace counts as empty and takes the GONE branch.
        val textContent = attributes["text"]?.toString()?.trim().orEmpty()
        if (textContent.isNotEmpty()) {
            if (!textContent.isBlank()) {
                val htmlObj = WEHtmlParserInterface()
                // The markup is parsed with the button's current text colour, solid colour and
                // text size as inputs.
                val text: Spannable =
                    htmlObj.fromHtml(
                        textContent,
                        (view as AppCompatButton).currentTextColor,
                        (view as AppCompatButton).solidColor,
                        (view as AppCompatButton).textSize
                    )
                (view as AppCompatButton).text = text.trim()
            }

            // A "tc" value that Color.parseColor rejects is swallowed, so the current text colour
            // stays.
            var color: Int? = null
            if (attributes["tc"] != null) {
                try {
                    color =
                        Color.parseColor(attributes["tc"].toString())
                } catch (e: Throwable) {
                }
            }
            if (color != null) {
                (view as AppCompatButton).setTextColor(color)
            }
        } else {
            (view as AppCompatButton).visibility = View.GONE
        }

        // The stored value must be a Boolean for this cast to succeed.
        if (attributes["textAllCaps"] != null) {
            (view as AppCompatButton).isAllCaps = attributes["textAllCaps"] as Boolean
        }
        applyTextStyle()

        val btn = view as AppCompatButton
        btn.getViewTreeObserver()
            .addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
                // onGlobalLayout fires on every layout pass; these hold the last size seen,
                // starting at 0x0, so updateButtonUI runs on the first non-zero size and then only
                // when width or height changes.
                private var previousWidth = 0
                private var previousHeight = 0

                override fun onGlobalLayout() {
                    val newWidth: Int = btn.getWidth()
                    val newHeight: Int = btn.getHeight()
                    if (newWidth != previousWidth || newHeight != previousHeight) {
                        updateButtonUI()
                        previousWidth = newWidth
                        previousHeight = newHeight
                    }
                }

                private fun updateButtonUI() {
                }
            })
    }
}
