package rw.afrikastream.afrikastream.repository.remote.http.error

import java.io.IOException

/**
 * Thrown by the header interceptor when the device has no connection. An IOException, so OkHttp
 * hands it to the caller of the request.
 */
class NoNetworkException : IOException("No network connection")
