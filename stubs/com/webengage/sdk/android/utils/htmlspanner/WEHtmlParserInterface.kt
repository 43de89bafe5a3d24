// Stands in for WebEngage's HTML-to-text parser (com.webengage:android-sdk, not served), on Android's Html.
package com.webengage.sdk.android.utils.htmlspanner

import android.text.Html
import android.text.Spannable
import android.text.SpannableString

class WEHtmlParserInterface {
    /** The base colours and size stay those of the view; tags in [html] style the runs. */
    fun fromHtml(html: String, textColor: Int, backgroundColor: Int, textSize: Float): Spannable =
        SpannableString(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY))
}
