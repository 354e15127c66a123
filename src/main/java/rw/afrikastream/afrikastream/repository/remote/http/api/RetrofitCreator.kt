/*
 * Builds Retrofit clients for the two backend base URLs, both sharing one OkHttp setup: header
 * interceptor, timeouts, coroutine adapter and Gson. Nothing is cached, so each init call builds a
 * new OkHttpClient and Retrofit, and callers should keep the instance they get.
 */
package rw.afrikastream.afrikastream.repository.remote.http.api

import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import rw.afrikastream.afrikastream.repository.remote.RemoteSettings
import rw.afrikastream.afrikastream.repository.remote.http.Interceptor.HeaderInterceptor

object RetrofitCreator {

    /**
     * Interceptors run in the order they are added, so logging sees each request before
     * HeaderInterceptor adds its headers. With level NONE it logs nothing. Timeouts from
     * RemoteSettings are read as seconds.
     */
    private fun initRetrofit(baseUrl: String): Retrofit {

        val clientBuilder = OkHttpClient.Builder().apply {
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.NONE
            addInterceptor(logging)
            addInterceptor(HeaderInterceptor())
            readTimeout(RemoteSettings.READ_TIMEOUT, TimeUnit.SECONDS)
            connectTimeout(RemoteSettings.CONNECT_TIMEOUT, TimeUnit.SECONDS)
            writeTimeout(RemoteSettings.WRITE_TIMEOUT, TimeUnit.SECONDS)
        }

        // The coroutine adapter lets interface methods return Deferred, and the converter uses a
        // default Gson instance.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .client(clientBuilder.build())
            .build()
    }

    fun initStreamingApi(): StreamingApi {
        return initRetrofit(RemoteSettings.BASE_STREAMING_URL).create(StreamingApi::class.java)
    }

    fun initApi(): Api {
        return initRetrofit(RemoteSettings.BASE_HTTP_URL).create(Api::class.java)
    }

}
