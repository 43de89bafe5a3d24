/*
 * Performs a blocking HTTPS GET. execute appends the query parameters to the URL, copies the
 * stored headers onto the connection, reads the whole body as UTF-8 and returns the status code
 * and body in a PlaybackListener. The stream and connection are released in a finally block, so
 * exceptions propagate only after cleanup.
 */
package app.http

import android.util.Log
import app.crashlytics.util.BlockingThreadMessage
import app.crashlytics.util.TaskExecutors
import app.telemetry.PlaybackListener
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URL
import java.net.URLEncoder
import javax.net.ssl.HttpsURLConnection
import kotlin.text.v_2

/**
 * Represents an HTTP GET request.
 */
class HttpGetRequest(params: HashMap<String, String>, private val url: String) {
  private val params: Map<String, String> = params
  private val headers: HashMap<String, String> = HashMap()

  /**
   * Executes the request on the current thread.
   */
  fun execute(): PlaybackListener {
    // Logs a debug message when not running on a blocking thread
    val threadName = TaskExecutors.currentThreadName()
    if (!v_2.x(threadName, "Firebase Blocking Thread #")) {
      val message = BlockingThreadMessage.invoke()
      if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
        Log.d("FirebaseCrashlytics", message, null)
      }
    }

    var connection: HttpsURLConnection? = null
    var inputStream: InputStream? = null
    try {
      val urlWithQueryParams: String = buildUrl(url, params)
      val logMessage = "GET Request URL: $urlWithQueryParams"
      if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
        Log.v("FirebaseCrashlytics", logMessage, null)
      }
      connection = URL(urlWithQueryParams).openConnection() as HttpsURLConnection
      connection.apply {
        // Both timeouts are 10 seconds.
        readTimeout = 10000
        connectTimeout = 10000
        requestMethod = "GET"
      }

      for (header in headers.entries) {
        connection.addRequestProperty(header.key, header.value)
      }

      connection.connect()
      // For error statuses connection.inputStream throws an IOException, so no PlaybackListener is
      // returned.
      val responseCode: Int = connection.responseCode
      inputStream = connection.inputStream
      val responseBody: String? = inputStream?.let { stream ->
        val reader = BufferedReader(InputStreamReader(stream, "UTF-8"))
        // Reads in chunks of up to 8192 chars until read returns -1, appending only the count
        // actually read.
        val buffer = CharArray(8192)
        val body = StringBuilder()
        while (true) {
          val read = reader.read(buffer)
          if (read == -1) {
            break
          }
          body.append(buffer, 0, read)
        }
        body.toString()
      }
      return PlaybackListener(responseCode, 1, responseBody)
    } finally {
      inputStream?.close()
      connection?.disconnect()
    }
  }

  companion object {

    /**
     * Joins params as key=value with &, URL-encoding only values and writing a null value as
     * empty; keys are not encoded. E.g. base "/p" with {q: "a b"} gives "/p?q=a+b", base "/p?x=1"
     * gives "/p?x=1&q=a+b", and empty params return the base unchanged.
     */
    fun buildUrl(baseUrl: String, params: Map<String, String?>): String {
      val sb = StringBuilder()

      for ((key, value) in params.entries) {
        if (sb.isNotEmpty()) {
          sb.append("&")
        }
        sb.append(key).append("=").append(value?.let { URLEncoder.encode(it, "UTF-8") } ?: "")
      }

      val queryParams = sb.toString()
      return when {
        queryParams.isEmpty() -> baseUrl
        // A base already ending in & gets the parameters appended directly, avoiding a doubled
        // separator.
        baseUrl.contains("?") -> "${baseUrl}${if (!baseUrl.endsWith("&")) "&$queryParams" else queryParams}"
        else -> "$baseUrl?$queryParams"
      }
    }
  }
}
