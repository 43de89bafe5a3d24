// Stand-in for facebook-share's ShareButton (com.facebook.android:facebook-share, not served
// here): with no Facebook share dialog, a click hands the link of its content to the system share
// sheet.
package com.facebook.share.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.facebook.share.model.ShareContent
import com.facebook.share.model.ShareLinkContent

class ShareButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {
    var shareContent: ShareContent<*, *>? = null

    init {
        setOnClickListener {
            (shareContent as? ShareLinkContent)?.contentUrl?.let { url ->
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url.toString())
                context.startActivity(Intent.createChooser(send, null))
            }
        }
    }
}
