/*
 * Downloads an in-app bitmap by wrapping the URL in a default HttpRequest and passing it to
 * LoginController as DOWNLOAD_INAPP_BITMAP.
 */
package app.download2

import app.work.DownloadResult
import http.HttpRequest
import http.LoginController

class BitmapDownloader {

    fun downloadInAppBitmap(url: String): DownloadResult {
        // All other request options keep their defaults
        val request = HttpRequest(url)

        return LoginController.execute(
            LoginController.RequestType.DOWNLOAD_INAPP_BITMAP,
            request
        )
    }
}
