// Stands in for WebEngage's HTTP helpers (com.webengage:android-sdk, not served): nothing is sent.
package com.webengage.sdk.android.utils.http

import android.content.Context
import java.io.InputStream

enum class RequestMethod { GET, POST }

class RequestObject private constructor(val url: String, val method: RequestMethod) {
    class Builder(private val url: String, private val method: RequestMethod, context: Context?) {
        fun setHeaders(headers: Map<String, String>) = this

        fun setCachePolicy(cachePolicy: Int) = this

        fun setParams(params: Any?) = this

        fun build() = RequestObject(url, method)
    }
}

object WENetworkUtil {
    /** No WebEngage server is reached: the answer has no status and no data. */
    @JvmStatic
    fun makeRequest(context: Context?, request: RequestObject, gzip: Boolean, cache: Boolean): Map<String, Any?> =
        emptyMap()

    @JvmStatic
    fun readEntireStream(stream: InputStream?): String = stream?.bufferedReader()?.readText().orEmpty()
}
