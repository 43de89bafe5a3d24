/*
 * Outcome of a data request: a value, a failure message, or nothing.
 */
package app.api.service

sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Failure<out T>(val message: String) : Result<T>()
    object Empty : Result<Nothing>()
}
