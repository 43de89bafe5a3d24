/*
 * Holds connection settings; every field defaults to zero, false or empty.
 */
package http

data class HttpUrlConnectionParams(val connectTimeout: Int = 0, val readTimeout: Int = 0, val useCaches: Boolean = false, val doInput: Boolean = false, val requestMap: Map<String, String> = emptyMap())
