/*
 * FrameLayout that reads a cache flag and its id's resource entry name when inflated, then answers
 * InlineViewCallback events only by writing debug logs.
 */
package com.webengage.personalization

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.webengage.sdk.android.Logger
import app.personalization.WEInlineViewStyleable
import wc.InlineViewCallback
import xc.CampaignData

class WEInlineView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    InlineViewCallback {
    // resource entry name of this view's id, or empty when it has none
    private var viewId: String = ""
    var shouldCache: Boolean = false;

    init {
        val styledAttrs = context.obtainStyledAttributes(attrs, WEInlineViewStyleable.attributes)
        // Index 0 is the first entry of WEInlineViewStyleable.attributes; false when the attribute
        // is absent.
        shouldCache = styledAttrs.getBoolean(0, false)
        styledAttrs.recycle()
        try {
            // Throws when the view has no id or no matching resource, leaving viewId empty.
            viewId = resources.getResourceEntryName(id)
        } catch (e: Exception) {
        }
    }


    override fun onRendered(data: CampaignData) {
        Logger.d("WebEngage-Inline", "onRendered ${data.experimentId}")
    }

    /**
     * The error, text and target id are ignored, so only a fixed message is logged.
     */
    override fun onError(error: Exception, text: String?, targetViewId: String) {
        Logger.d("WebEngage-Inline", "Exception occurred")
    }

    override fun onDataReceived(data: CampaignData) {
        Logger.d(
            "WebEngage-Inline",
            "WEInlineView onDataReceived called for viewId:" + viewId + " TAG: " + tag + " with set Listener is null"
        )
    }
}
