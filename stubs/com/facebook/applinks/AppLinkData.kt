package com.facebook.applinks

import android.content.Context
import android.net.Uri

/**
 * Stands in for Facebook's facebook-applinks library (Maven Central does not serve it). A
 * deferred app link comes from Facebook's server, which can't be had: every fetch answers that
 * there is no link (null).
 */
class AppLinkData(val targetUri: Uri?) {

    fun interface CompletionHandler {
        fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?)
    }

    companion object {
        @JvmStatic
        fun fetchDeferredAppLinkData(context: Context, completionHandler: CompletionHandler) {
            completionHandler.onDeferredAppLinkDataFetched(null)
        }
    }
}
