package rw.afrikastream.afrikastream.bisonabiso.data.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

import rw.afrikastream.afrikastream.models.User

/**
 * Signs every Biso request the way the video upload does: "x-api-token: Bearer <token>", with the
 * token read again for each request, so a new login applies to the next call.
 */
object BisoHeaderInterceptor : Interceptor {

    private const val API_TOKEN = "x-api-token"
    private const val AUTHORIZATION_TYPE = "Bearer"

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = User.getToken()
        val request = chain.request().newBuilder()
            .header(API_TOKEN, "$AUTHORIZATION_TYPE $token")
            .build()
        return chain.proceed(request)
    }
}
