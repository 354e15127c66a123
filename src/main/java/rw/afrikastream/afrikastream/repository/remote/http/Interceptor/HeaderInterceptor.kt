/*
 * Adds the bearer token and a JSON Accept header to every request sent through the OkHttp client
 * it is installed on, and stops any request before it is sent when the device reports no network
 * connection.
 */
package rw.afrikastream.afrikastream.repository.remote.http.Interceptor

import okhttp3.Interceptor
import okhttp3.Response

import rw.afrikastream.afrikastream.MainApplication
import rw.afrikastream.afrikastream.extensions.hasNetworkConnection
import rw.afrikastream.afrikastream.repository.Repository
import rw.afrikastream.afrikastream.repository.remote.http.error.NoNetworkException

class HeaderInterceptor : Interceptor {

    companion object {
        private const val TAG = "RETROFIT"
        private const val ACCEPT_TYPE = "application/json"
        private const val ACCEPT = "Accept"
        private const val AUTHORIZATION = "Authorization"
        private const val AUTHORIZATION_TYPE = "Bearer"
        private const val TAG_HEADER = "HEADER_INTERCEPTOR"
        private const val HEADER_REFRESHED_TOKEN = "Refreshed-Token"
    }

    /**
     * The connectivity check runs first, so an offline call fails with NoNetworkException before
     * the token is read or the chain is touched. The token is read again on every request, so a
     * new token applies from the next call onward.
     */
    override fun intercept(chain: Interceptor.Chain?): Response {
        val context = MainApplication.getAppContext()

        if (!context.hasNetworkConnection()) {
            throw NoNetworkException()
        }

        val token = Repository.getToken()

        val request = chain?.request()?.newBuilder().also {
            // header() replaces any existing value with the same name, so an Authorization or
            // Accept header already on the request is overwritten here.
            it?.header(AUTHORIZATION, "$AUTHORIZATION_TYPE $token")
            it?.header(ACCEPT, ACCEPT_TYPE)
        }?.build()

        return chain!!.proceed(request!!)
    }
}
