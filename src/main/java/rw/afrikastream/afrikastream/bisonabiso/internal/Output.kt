package rw.afrikastream.afrikastream.bisonabiso.internal

/**
 * Result of an api call: the body on success, or the exception that describes the failure.
 */
sealed class Output<out T : Any> {
    data class Success<out T : Any>(val output: T) : Output<T>()
    data class Error(val exception: Exception) : Output<Nothing>()
}
